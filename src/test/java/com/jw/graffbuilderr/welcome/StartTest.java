package com.jw.graffbuilderr.welcome;

import static org.junit.Assert.assertTrue;

import com.jw.graffbuilderr.AppTestBase;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void withTheExpansionFileTheSplashOpensWelcomeAndFinishes() throws Exception {
        installExpansionFile();
        SplashActivity splash = startApp();
        next(splash, WelcomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
