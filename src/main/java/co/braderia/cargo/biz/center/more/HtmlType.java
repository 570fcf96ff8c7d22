/*
 * Names local HTML pages, each tied to a file name, and resolves one to a file URL under a named
 * folder.
 */
package co.braderia.cargo.biz.center.more;

import co.braderia.util.FileUtils;

import java.io.File;

public enum HtmlType {
    ZT("ZTexpress.html"),
    ZTSearch("search_record.html"),
    Point_Market("InvitationCard.html"),
    Point_MarketList("InvitationCardList.html"),
    ;

    private String fileIndex;

    HtmlType(String fileIndex) {
        this.fileIndex = fileIndex;
    }

    public String getHost(String name) {
        File file = new File(FileUtils.HTML_PATH + name);
        File fileHost = new File(file.getPath() + File.separator + fileIndex);
        return file.exists() && fileHost.exists() ? ("file://" + fileHost.getPath()) : null;
    }

}
