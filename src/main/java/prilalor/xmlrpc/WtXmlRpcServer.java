package prilalor.xmlrpc;

import java.io.IOException;
import java.util.logging.Level;

import org.apache.ws.commons.util.NamespaceContextImpl;
import org.apache.xmlrpc.common.TypeFactoryImpl;
import org.apache.xmlrpc.common.XmlRpcStreamConfig;
import org.apache.xmlrpc.parser.TypeParser;
import org.apache.xmlrpc.serializer.SerializableSerializer;
import org.apache.xmlrpc.serializer.XmlRpcWriter;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.server.XmlRpcStreamServer;
import org.apache.xmlrpc.webserver.WebServer;

import prilalor.util.CENV;
import prilalor.util.MyLogger;

/**
 * Walnut XML-RPC Server
 *
 */
public class WtXmlRpcServer {
    
    private static WtXmlRpcServer mInstance = null;

    private int port;
    private WebServer webServer;

    private WtXmlRpcServer(){}    

    /**
     * Synchronized lazy creation, so concurrent callers all get the same single instance.
     */
    public static synchronized WtXmlRpcServer getInstance(){
        if(mInstance == null){
            mInstance = new WtXmlRpcServer();
        }
        return mInstance;
    }

    /**
     * Start the XML-RPC server
     * Log server group and server startup result.
     * 
     */
    public void start(){
        //main process: open web server through the port in the range.
        int startPort = CENV.XML_RPC_SERVER_PORT_START;
        int endPort = CENV.XML_RPC_SERVER_PORT_END;
        // Ports are tried from start up to, but not including, end, and the loop stops at the
        // first port that starts. If every port fails, port is left equal to endPort.
        for ( port=startPort; port<endPort; port++){

            webServer = new WebServer(port);
            webServer.shutdown();

            XmlRpcStreamServer server = (XmlRpcStreamServer) webServer.getXmlRpcServer();

            //将PropertyHandlerMapping 传递给 server
            PropertyHandlerMapping phm = new PropertyHandlerMapping();
            try {
                // A failure here returns at once instead of trying the next port, since the same
                // class is registered on every port.
                phm.addHandler("EventXmlRpcMethod", EventXmlRpcMethod.class);
            } catch (Exception ex) {
                MyLogger.log(Level.SEVERE,
                        "addHandler EventXmlRpcMethod throws exception: " + ex);
                return;
            }
            server.setHandlerMapping(phm);

            // extension types are accepted, except serialized Java objects
            server.setTypeFactory(new TypeFactoryImpl(server) {
                public TypeParser getParser(XmlRpcStreamConfig pConfig, NamespaceContextImpl pContext,
                        String pURI, String pLocalName) {
                    if (XmlRpcWriter.EXTENSIONS_URI.equals(pURI)
                            && SerializableSerializer.SERIALIZABLE_TAG.equals(pLocalName)) {
                        return null;
                    }
                    return super.getParser(pConfig, pContext, pURI, pLocalName);
                }
            });

            XmlRpcServerConfigImpl serverConfig = (XmlRpcServerConfigImpl) server.getConfig();

            // Extensions must be on for the extension types above to be accepted at all. A request
            // without a content length is not allowed.
            serverConfig.setEnabledForExtensions(true);
            serverConfig.setContentLengthOptional(false);


            try {
                webServer.start();
            } catch (IOException ex) {
                MyLogger.log(Level.SEVERE, "Creat XML-RPC Server(port:"+port+") failed with reason: "+ex.toString());
                // A port that cannot be opened, for example one already in use, is logged and the
                // next port is tried.
                continue;
            }
            MyLogger.log(Level.INFO, "Creat XML-RPC Server(port:"+port+") success");
            break;
        }
    }

    /**
     * Only valid after start has run its loop at least once. Otherwise webServer is still null.
     */
    public void shutdown(){
        webServer.shutdown();
    }    

    /**
     * Get port of the XML-RPC server, only useful when the server has been started.
     * @return the port; if no port in the range could be used, the end of the range.
     */
    public int getPort(){
        return port;
    }

    /**
     * test method
     * @param args
     */
    public static void main(String[] args){
        WtXmlRpcServer server = WtXmlRpcServer.getInstance();

        server.start();
        System.out.println(server.getPort());
    }

}
