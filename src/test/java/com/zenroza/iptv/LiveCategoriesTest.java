/*
 * Tests of LiveCategorysActivity in three cases. An activated run waits for the grid that the
 * network fills. A plain parse of a login reply needs no Android set-up. An unactivated run must
 * redirect to activation. The first test starts the servers and stores the activation before
 * building the screen, because the screen's playback login needs both.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.zenroza.iptv.util.DeviceUtils;
import com.zenroza.iptv.util.LoginXmlParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The live category screen: playback login, the category grid, activation and the favourites tile. */
@RunWith(AppTestRunner.class)
public class LiveCategoriesTest {

    @Test
    public void loginGivesATokenAndTheGridFillsFromTheEpg() {
        TestSupport.servers();
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.activate(app);
        final LiveCategorysActivity a = Robolectric.buildActivity(LiveCategorysActivity.class).setup().get();
        // The adapter appears only after the login and the category fetch have both finished, so
        // its presence is the wait condition.
        assertTrue(TestSupport.waitFor(15000, () -> a.categoryGrid.getAdapter() != null));
        assertEquals(2, a.categoryGrid.getAdapter().getCount());
        assertEquals("News", a.categories.get(0).getTitle());
        assertEquals("/live/sports", a.categories.get(1).getRemark());
        // A token other than "default" shows that the saved value came from the login reply.
        assertNotEquals("default", DeviceUtils.getPreference(app, "madata", "token"));
        assertEquals(View.GONE, a.failedText.getVisibility());

        // no favourites yet: the favourites tile only shows its toast
        a.findViewById(R.id.layout_category_fav).performClick();
        assertEquals(app.getString(R.string.not_have_fav), ShadowToast.getTextOfLatestToast());
        // No activity is started, so the toast is the click's only effect.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aLoginReplyWithAnEmptyElementIsRead() {
        // The empty message element must not stop the parser before token, and the token comes
        // back through getReason, the field PlaybackLoginManager saves.
        assertEquals("abc", LoginXmlParser.parseLoginResponse("<root><success>1</success><username>user1</username>"
                + "<message></message><token>abc</token></root>").getReason());
    }

    @Test
    public void withoutActivationTheActivationScreenOpens() {
        LiveCategorysActivity a = Robolectric.buildActivity(LiveCategorysActivity.class).setup().get();
        // A short idle lets the main looper run the screen's pending work before the check.
        TestSupport.idleFor(200);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuestActivity.class.getName(), next.getComponent().getClassName());
        // The category screen finishes itself when it opens activation.
        assertTrue(a.isFinishing());
    }
}
