/*
 * Checks the launch chain from SplashActivity through the guide, the login screen and its privacy
 * dialog. Robolectric does not open started activities by itself: nextStarted takes each started
 * intent off the application's queue, and launch builds the screen it names, so each test moves
 * from screen to screen by hand. Robolectric gives every test fresh preferences, so the first-run
 * flags start unset.
 */
package com.ralvatro.tableoffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralvatro.tableoffice.activity.LoginActivity;
import com.ralvatro.tableoffice.activity.PrivacyPolicyActivity;
import com.ralvatro.tableoffice.activity.ServiceAgreementActivity;
import com.ralvatro.tableoffice.activity.SplashActivity;
import com.ralvatro.tableoffice.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start chain from the manifest's launcher. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent welcome = nextStarted();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity guide = launch(welcome);
        // Tapping the guide's open button on the launched WelcomeActivity is what starts the login
        // screen.
        click(guide, R.id.tvOpen);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void laterStartWithoutRememberedPasswordOpensLogin() {
        // With the first-run flag cleared and no saved login, the splash screen skips the guide
        // and goes straight to login.
        sp("sp_isFirstIn", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeingWithThePrivacyTermsFinishesTheApp() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy dialog opens during setup because nothing here has stored sp_isAgreePrivacy.
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.tvDisagree).performClick();
        assertTrue(login.isFinishing());
    }

    @Test
    public void privacyWindowLinksOpenThePolicyAndTheAgreement() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        android.app.Dialog privacy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.tvPaivacy).performClick();
        PrivacyPolicyActivity policy = launch(nextStarted());
        // Reaches into the screen's layout for the WebView, which is the first child of the
        // content view inside baseView.
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) policy.baseView.findViewById(R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/html/privacy_policy.html",
                org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl());
        privacy.findViewById(R.id.tvService).performClick();
        assertEquals(ServiceAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
