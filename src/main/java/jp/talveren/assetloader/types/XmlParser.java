package jp.talveren.assetloader.types;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import jp.talveren.assetloader.Parser;

/**
 * Reads a resource as an XML document. Downloads go to disk first; the document is kept in memory.
 */
public class XmlParser extends Parser<XmlDoc> {

    public XmlParser(String diskCacheDirectory) {
        super(diskCacheDirectory);
    }

    @Override
    public XmlDoc read(int source, String resourceAddress, Object extParams, InputStream in) throws IOException {
        try {
            return new XmlDoc(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in));
        } catch (ParserConfigurationException | SAXException e) {
            throw new IOException("Not an XML document: " + resourceAddress, e);
        }
    }
}
