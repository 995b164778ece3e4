package prilalor.xmlrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.logging.Level;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import prilalor.main.ClusterRoot;
import prilalor.util.MyLogger;

/**
 * An XML utility class for System Level of Walnut Client.
 *
 */
public class XmlParse {

    /**
     * Parse an xml InputStream, it returns a Document object.
     * @param stream
     * @return
     * @throws org.dom4j.DocumentException
     */
    public Document parse(InputStream stream) throws DocumentException {
        SAXReader reader = new SAXReader();
        reader.setEncoding("UTF-8");
        // resolve external entities and DTDs to empty content
        reader.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                return new InputSource(new StringReader(""));
            }
        });
        return reader.read(stream);
    }

    /**
     * 将“InputSteam”生成节点图。
     * @param stream
     * @return
     */
    public ClusterRoot getClusterRoot(InputStream stream) {
        Document doc = null;
       
        XmlVisitor xmlVisitor = new XmlVisitor();

        // A null stream, a parse error or a null result from the visitor all make this return
        // null, so callers must check.
        if (stream == null) {
            return null; 
        }
        try {
            doc = parse(stream);
        } catch (DocumentException ex) {
            MyLogger.log(Level.SEVERE, this.getClass().getName(), "getClusterRoot", null, ex);
            return null;
        }

        doc.getRootElement().accept(xmlVisitor);
        ClusterRoot root = xmlVisitor.getClusterRoot();
        
        // add the Resource depend relationship of graph nodes
        if(root != null){
            // Runs only after the whole document has been visited, and only when the visitor
            // produced a root.
            root.buildResourceDepend();
        }
        return root;
    }

}
