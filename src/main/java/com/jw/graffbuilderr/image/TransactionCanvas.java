/*
 * Buffers drawBitmap calls in groups named by a string key and paints a group onto the backing
 * bitmap only when commit is called for that key. Each buffered call is kept as a Node holding the
 * bitmap, its position and its paint. commit either replays a group's nodes in the order they were
 * added, or hands the whole list to a PreProcess that merges them into one bitmap. Committing
 * leaves the group in the map, so committing the same key again draws it again.
 */
package com.jw.graffbuilderr.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionCanvas extends Canvas {
	private Map<String, List<Node>> nodes;
	
	public TransactionCanvas(Bitmap bitmap) {
		super(bitmap);
		this.nodes = new HashMap<String, List<Node>>();
	}
	
	public void drawBitmap(String key, Bitmap bitmap, float left, float top,
            Paint paint){
		Node node = new Node();
		node.bitmap = bitmap;
		node.left = left;
		node.top = top;
		node.paint = paint;
		// The first call for a key creates its list; later calls append, which sets the draw order
		// that commit replays.
		if(!this.nodes.containsKey(key))
			this.nodes.put(key, new ArrayList<Node>());
		this.nodes.get(key).add(node);
	}
	
	public void commit(String key){
		this.commit(key, null);
	}
	
	public void commit(String key, PreProcess preProcess){
		// A key that was never buffered makes commit draw nothing.
		if(this.nodes.containsKey(key)){
			List<Node> nodes = this.nodes.get(key);
			if(preProcess != null){
				Bitmap bitmap = preProcess.preProcess(nodes);
				// The merged bitmap uses the first node's position and paint. The list cannot be
				// empty here because a key only enters the map together with one added node.
				Node node = nodes.get(0);
				super.drawBitmap(bitmap, node.left, node.top, node.paint);
			}else{
				for(Node node : nodes)
					super.drawBitmap(node.bitmap, node.left, node.top, node.paint);
			}
				
		}
	}
	
	public class Node{
		private Bitmap bitmap;
		private float left;
		private float top;
		private Paint paint;
		public Bitmap getBitmap() {
			return bitmap;
		}
		public void setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public float getLeft() {
			return left;
		}
		public void setLeft(float left) {
			this.left = left;
		}
		public float getTop() {
			return top;
		}
		public void setTop(float top) {
			this.top = top;
		}
		public Paint getPaint() {
			return paint;
		}
		public void setPaint(Paint paint) {
			this.paint = paint;
		}
	}
	
	public interface PreProcess{
		public Bitmap preProcess(List<Node> list);
	}
}
