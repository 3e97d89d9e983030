/*
 * Hooks into UrlModifier but leaves every URL unchanged.
 */
package com.torsarex.carkeeper.encode;

import com.dandelion.http.UrlContext;
import com.dandelion.http.UrlModifier;

public class HttpGetUrlModifier extends UrlModifier {
    @Override
    public void modifyUrl(UrlContext urlContext) {
    }
}
