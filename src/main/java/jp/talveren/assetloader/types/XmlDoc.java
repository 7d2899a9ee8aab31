/*
 * Wraps the DOM document that XmlParser builds from an XML resource.
 */
package jp.talveren.assetloader.types;

import org.w3c.dom.Document;

/**
 * A parsed XML resource.
 */
public class XmlDoc {

    public final Document document;

    public XmlDoc(Document document) {
        this.document = document;
    }
}
