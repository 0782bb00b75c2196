package com.zenroza.iptv;

import com.zenroza.iptv.util.SaxXmlParser;

import java.util.List;

class VodPageRunnable implements Runnable {
    final VodPageHandler parent;
    private final String json;

    VodPageRunnable(VodPageHandler p, String j) {
        this.parent = p;
        this.json = j;
    }

    @Override
    public void run() {

        List tempList = SaxXmlParser.parseVodColumn(
                json, false, parent.activity.pendingUrl);

        // Parsed pages are only cached. The displayed vodList is left untouched.
        parent.activity.dataSource.addMovies(tempList);
    }
}
