/*
 * Opens the register screen from the login screen and follows the two links in its agreement line.
 * Each link must open WebActivity with the right title and notice URL. follow finds a link by the
 * words it covers: it locates the words in the Spanned text, asks for ClickableSpans over their
 * first character, and runs the one it finds as a tap would.
 */
package com.rv.home.rv.module.ui.login;

import static com.rv.home.rv.module.ui.login.LoginScreens.click;
import static com.rv.home.rv.module.ui.login.LoginScreens.loginScreen;
import static com.rv.home.rv.module.ui.login.LoginScreens.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.webkit.WebView;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.basic.WebActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user agreement and privacy policy links under the register button open the web screen on their notices. */
@RunWith(RobolectricTestRunner.class)
public class AgreementLinksTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** Taps the link on the given words of the agreement line and brings up the web screen it opens. */
    static WebActivity follow(TextView agreement, String words) {
        Spanned text = (Spanned) agreement.getText();
        int at = text.toString().indexOf(words);
        // Exactly one span must cover the first character of the words, so a missing or doubled
        // link fails the test here.
        ClickableSpan[] links = text.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        // onClick is called with the TextView as the widget, the same argument a link tap passes.
        links[0].onClick(agreement);
        return next(WebActivity.class).get();
    }

    @Test
    public void agreementAndPrivacyOpenTheirNotices() {
        LoginRvActivity login = loginScreen().get();
        click(login, R.id.tv_registered);
        TextView agreement = next(RegisteredActivity.class).get().findViewById(R.id.tv_agreement);

        WebActivity web = follow(agreement, "《用户协议》");
        assertEquals("用户协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // The two notices differ only in the type query value, 15 here and 19 below.
        assertEquals("https://backend.example/h5/view/notice.html?type=15", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        web = follow(agreement, "《隐私政策》");
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://backend.example/h5/view/notice.html?type=19", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
