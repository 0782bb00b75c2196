/*
 * Parses one page of VOD XML with the activity's pendingUrl and stores the movies through
 * dataSource, without changing vodList or the UI.
 */
package com.zenroza.iptv;

import com.zenroza.iptv.util.SaxXmlParser;

import java.util.List;

class VodPageRunnable implements Runnable {
    final VodPageHandler parent;
    private final String xml;

    VodPageRunnable(VodPageHandler p, String j) {
        this.parent = p;
        this.xml = j;
    }

    @Override
    public void run() {

        List tempList = SaxXmlParser.parseVodColumn(
                xml, false, parent.activity.pendingUrl);

        parent.activity.dataSource.addMovies(tempList);
    }
}
