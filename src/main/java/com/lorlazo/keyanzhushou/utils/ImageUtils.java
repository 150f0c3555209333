package com.lorlazo.keyanzhushou.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text and the first image out of the HTML the server keeps in contents.
 */
public class ImageUtils {

    public static String HideHtmlTag(String html) {
        return html == null ? "" : html.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    /**
     * Drops the [IMG]..[/IMG] codes and img tags.
     */
    public static String HideImageTag(String content) {
        return content == null ? "" : content.replaceAll("(?is)\\[IMG\\].*?\\[/IMG\\]|<img[^>]*>", "");
    }

    public static String getContentFirstImgUrl(String content) {
        if (content == null) {
            return null;
        }
        Matcher m = Pattern.compile("(?is)\\[IMG\\](.*?)\\[/IMG\\]|<img[^>]*src=[\"']([^\"']+)").matcher(content);
        if (m.find()) {
            return m.group(1) != null ? m.group(1) : m.group(2);
        }
        return null;
    }
}
