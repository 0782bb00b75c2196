/*
 * Exercises FavoriteDao against Robolectric's SQLite database. It adds, lists and removes a movie
 * favourite and stores its play progress. It also checks that every read method closes its cursor.
 * Movies come from movie(), whose single StreamInfo carries the id in its logo and a film id in
 * its epg.
 */
package com.zenroza.iptv.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class FavoriteDaoTest {

    /**
     * Builds a VodItem with one episode. The vodId goes into logo and "film" plus vodId into epg,
     * so two calls with different ids give different movies.
     */
    static VodItem movie(String name, String vodId) {
        StreamInfo link = new StreamInfo();
        link.setLogo(vodId);
        link.setEpg("film" + vodId);
        List<StreamInfo> links = new ArrayList<StreamInfo>();
        links.add(link);
        VodItem item = new VodItem();
        item.setName(name);
        item.setEpisodes(links);
        return item;
    }

    @Test
    public void keepsAMovieFavouriteAndItsPlayProgress() {
        FavoriteDao dao = new FavoriteDao(RuntimeEnvironment.getApplication());
        VodItem movie = movie("Blue Sea", "501");
        // The favourite is stored under 1, 2 and type vod, and must be read back with those same
        // values.
        dao.addFavorite(movie, 1, 2, 0, "vod");
        assertTrue(dao.isMovieFavorite(movie));
        List favorites = dao.getFavorites(1, 2, "vod");
        assertEquals(1, favorites.size());
        assertEquals("Blue Sea", ((VodItem) favorites.get(0)).getName());

        dao.updatePlayProgress(movie, 61000);
        // Progress is kept per movie: 61000 reads back, and a movie never stored reads 0.
        assertEquals(61000, dao.getCurrentProgress(movie));
        assertEquals(0, dao.getCurrentProgress(movie("Other", "502")));

        dao.removeFavorite(movie);
        assertFalse(dao.isMovieFavorite(movie));
    }

    @Test
    public void everyReadClosesItsCursor() {
        FavoriteDao dao = new FavoriteDao(RuntimeEnvironment.getApplication());
        VodItem movie = movie("Blue Sea", "501");
        dao.addFavorite(movie, 1, 2, 0, "vod");
        dao.insertLives(java.util.Collections.singletonList(movie("News One", "601")));
        // Resetting after the writes keeps their cursors out of the count, so only the reads below
        // are judged.
        ShadowCloseGuard.reset();
        dao.searchFavorites("Blue");
        dao.getLiveFavorites(1, 2);
        dao.getFavorites(1, 2, "vod");
        dao.getCurrentProgress(movie);
        dao.isFavorite(movie("Other", "502"), 1, 2);
        dao.isMovieFavorite(movie("Other", "502"));
        dao.getSpecialFavs();
        dao.getSpecialFavsByPid("7");
        dao.searchLive("News");
        // Each cursor window still open is listed by the close guard.
        assertEquals(0, ShadowCloseGuard.getErrors().stream()
                .filter(open -> String.valueOf(open.getMessage()).contains("CursorWindow")).count());
    }
}
