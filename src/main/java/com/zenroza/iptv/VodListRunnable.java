/*
 * Worker that parses the XML body into activity.vodList, posts what 110 to listHandler and then
 * saves the parsed movies through dataSource.
 */
package com.zenroza.iptv;

import com.zenroza.iptv.util.SaxXmlParser;

class VodListRunnable implements Runnable {
    final VodListHandler parent;
    private final String xml;

    VodListRunnable(VodListHandler p, String j) {
        this.parent = p;
        this.xml = j;
    }

    @Override
    public void run() {
        parent.activity.vodList = SaxXmlParser.parseVodColumn(xml, false,
                parent.activity.pendingUrl);
        // 110 is sent before the save, so the UI may render the list while addMovies is still
        // running.
        parent.activity.listHandler.sendEmptyMessage(110);
        parent.activity.dataSource.addMovies(parent.activity.vodList);
    }
}
