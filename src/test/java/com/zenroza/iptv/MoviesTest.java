/*
 * Tests the movies screen, VodActivity, opened fresh before each test. Covered are its tab bar of
 * categories plus Favorite and History, its paged grids of posters with a page indicator and
 * arrows, the details dialog, the clear-all action of the Favorite and History tabs, and
 * SearchActivity reading FavoriteDao's cache. Category loads finish asynchronously, so tests wait
 * on pageCount or movieLayout visibility before reading a grid. The helpers read a TextView's
 * text, a grid page from the pager adapter and a tab's title view, which is the one that takes
 * clicks.
 */
package com.zenroza.iptv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zenroza.iptv.dao.FavoriteDao;

import org.junit.Before;
import android.widget.Spinner;
import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Movies from the home tile, and search from the movies' search tile. */
@RunWith(AppTestRunner.class)
public class MoviesTest {
    VodActivity vod;

    @Before
    public void openMovies() {
        vod = TestSupport.openMovies();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    GridView page(int i) {
        return (GridView) vod.pagerAdapter.getViews().get(i);
    }

    View tab(int i) {
        // The title view inside the tab at index i of pageBar is the one that takes the click.
        return vod.pageBar.getChildAt(i).findViewById(R.id.tv_gallery_title);
    }

    /** Page text and the up/down arrows' visibility, e.g. "1/2 4 0". */
    String pageState() {
        // View visibility values are 0 for VISIBLE and 4 for INVISIBLE. So "1/2 4 0" means page 1
        // of 2, up arrow hidden, down arrow shown.
        return text(vod.getWindow().getDecorView(), R.id.tv_page) + " " + vod.findViewById(R.id.iv_page_up).getVisibility()
                + " " + vod.findViewById(R.id.iv_page_down).getVisibility();
    }

    @Test
    public void categoryPostersAndItsSecondPage() {
        // Three category tabs come first, then Favorite at index 3 and History at index 4.
        assertEquals(5, vod.pageBar.getChildCount());
        assertEquals("Action", ((TextView) tab(0)).getText().toString());
        assertEquals("Favorite", ((TextView) tab(3)).getText().toString());
        assertEquals("History", ((TextView) tab(4)).getText().toString());
        // The first page holds 10 posters. Action's remaining 2 are on page 2.
        assertEquals(10, page(0).getAdapter().getCount());
        assertEquals("Iron Harbor", text(page(0).getAdapter().getView(0, null, page(0)), R.id.tv_cell_title));
        assertEquals("1/2 4 0", pageState());
        vod.pager.setCurrentItem(1);
        // Idling lets the pager's page change update the indicator and the arrows.
        TestSupport.idleFor(300);
        assertEquals(2, page(1).getAdapter().getCount());
        // On the last page the up arrow shows and the down arrow hides.
        assertEquals("2/2 0 4", pageState());
        // A tab of three movies: one page, no arrows.
        tab(1).performClick();
        // Choosing a tab reloads asynchronously. A category of three movies settles on one page.
        assertTrue(TestSupport.waitFor(10000, () -> vod.pageCount == 1));
        assertEquals(3, page(0).getAdapter().getCount());
        // "1/1 4 4": a single page hides both arrows.
        assertEquals("1/1 4 4", pageState());
    }

    @Test
    public void aCategoryChosenAgainAfterFavoriteLoadsAgain() {
        tab(1).performClick();
        // The category is loaded once before Favorite is opened, so the second click must load it
        // again rather than reuse the first load.
        assertTrue(TestSupport.waitFor(10000, () -> vod.pageCount == 1));
        tab(3).performClick();
        tab(1).performClick();
        // An empty Favorite tab hides movieLayout, so its showing again marks the category's
        // reload.
        assertTrue(TestSupport.waitFor(10000, () -> vod.movieLayout.getVisibility() == View.VISIBLE));
        assertEquals(3, page(0).getAdapter().getCount());
    }

    @Test
    public void searchFindsACachedMovie() {
        // The first run caches the other categories too: Drama is searchable without opening it.
        FavoriteDao dao = new FavoriteDao(vod);
        // Categories other than the open one are cached in the background, so the test waits until
        // the Drama movie can be found through FavoriteDao.
        assertTrue(TestSupport.waitFor(10000, () -> dao.searchFavorites("Quiet").size() == 1));
        vod.findViewById(R.id.layout_search).performClick();
        // On a category tab, the search tile starts SearchActivity.
        Intent intent = shadowOf(vod).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        GridView results = (GridView) search.findViewById(R.id.gv_search_result);
        ((EditText) search.findViewById(R.id.edt_search_key)).setText("quiet");
        assertEquals(1, results.getAdapter().getCount());
        // A result click opens the same details dialog as a poster.
        results.performItemClick(null, 0, 0);
        assertEquals("Quiet River", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_detail_name));
        ((EditText) search.findViewById(R.id.edt_search_key)).setText("no such film");
        assertEquals(0, results.getAdapter().getCount());
        // Live channels that the channel list kept are found by the start of their name.
        VodItem live = new VodItem();
        live.setName("News One");
        // The live item needs an episode list, so it gets one empty StreamInfo.
        live.setEpisodes(java.util.Collections.singletonList(new StreamInfo()));
        dao.insertLives(java.util.Collections.singletonList(live));
        ((Spinner) search.findViewById(R.id.sp_search_type)).setSelection(1);
        ((EditText) search.findViewById(R.id.edt_search_key)).setText("News");
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);
        assertEquals("News One", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_detail_name));
    }

    @Test
    public void favoriteAndHistoryClearAllPerTab() {
        // Poster 1 on the first page is "Night Runner".
        page(0).performItemClick(null, 1, 1);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Night Runner", text(details.getWindow().getDecorView(), R.id.tv_detail_name));
        // The favourite button toggles, and its label becomes "Remove favorite".
        details.findViewById(R.id.l_detail_fav).performClick();
        assertEquals("Remove favorite", text(details.getWindow().getDecorView(), R.id.l_detail_fav));
        // The play click alone records the movie in History, with no player built.
        details.findViewById(R.id.l_detail_play).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(vod).getNextStartedActivity().getComponent().getClassName());
        tab(3).performClick();
        // On the Favorite tab the search tile becomes "Clear all".
        assertEquals("Clear all", vod.searchText.getText().toString());
        assertEquals("Night Runner", vod.vodList.get(0).getName());
        tab(4).performClick();
        assertEquals(1, vod.vodList.size());
        // Clear-all on History empties History only.
        clearAll();
        assertEquals(0, vod.vodList.size());
        // With History empty, the grid's place shows the History empty message.
        assertEquals("No history yet.", text(vod.getWindow().getDecorView(), R.id.txt_load_failed));
        tab(3).performClick();
        assertEquals(1, vod.vodList.size());
        clearAll();
        assertEquals("No favorites yet.", text(vod.getWindow().getDecorView(), R.id.txt_load_failed));
        // An empty Favorite tab hides the grid entirely.
        assertEquals(View.GONE, vod.movieLayout.getVisibility());
        tab(0).performClick();
        // Going back to a category turns the tile into search again.
        assertEquals("Search", vod.searchText.getText().toString());
    }

    void clearAll() {
        // On Favorite or History the tile opens a confirmation dialog. Its ok button clears that
        // tab, and the idle lets the tab reload.
        vod.findViewById(R.id.layout_search).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        TestSupport.idleFor(200);
    }
}
