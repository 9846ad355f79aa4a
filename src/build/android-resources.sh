#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class path and, with Debian's aapt, makes R.java for the
# app and the library packages and the resource APK (res, assets, manifest) that Robolectric loads.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/../.." && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update && apt-get install -y aapt android-framework-res
fi

# $1: folder of copied AARs, $2: where their classes go
unpack() {
  mkdir -p "$2"
  for aar in "$target/aars/$1"/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res=(-S "$base/src/main/res")
for dir in "$target"/aar/*/res; do
  if [ -n "$(ls -A "$dir")" ]; then res+=(-S "$dir"); fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" \
  -A "$base/src/main/assets" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.compat
