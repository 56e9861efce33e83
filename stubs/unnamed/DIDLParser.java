package unnamed;

/**
 * Stand-in for the DLNA library's DIDL-Lite writer (Cling's shape): the content's items as the
 * metadata XML sent with a cast.
 */
public class DIDLParser {
    public String generate(DIDLContent content) throws Exception {
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\">");
        for (Item item : content.getItems()) {
            xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                    .append(escape(item.getParentId())).append("\"><dc:title>").append(escape(item.getTitle()))
                    .append("</dc:title><dc:creator>").append(escape(item.getCreator())).append("</dc:creator>");
            Res res = item.getFirstResource();
            if (res != null) {
                // Only the MIME type and address are written here; Cling's writer also writes
                // size, duration, bitrate and the item's upnp:class.
                xml.append("<res protocolInfo=\"http-get:*:").append(escape(res.getMimeType())).append(":*\">")
                        .append(escape(res.getValue())).append("</res>");
            }
            xml.append("</item>");
        }
        return xml.append("</DIDL-Lite>").toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
