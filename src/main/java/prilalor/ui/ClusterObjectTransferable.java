/*
 * Carries a tree path for drag and drop as a JVM-local object reference, so a drop in the same JVM
 * receives the TreePath object itself. One flavor is offered, and asking for any other throws
 * UnsupportedFlavorException.
 */
package prilalor.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.tree.TreePath;

public class ClusterObjectTransferable implements Transferable {

    private DataFlavor df = null;
    private DataFlavor[] dfs = new DataFlavor[1];
    private TreePath treePath;

    public ClusterObjectTransferable(TreePath tp) {
        try {
            // The MIME type selects the local object reference form, with TreePath as the
            // representation class.
            this.df = new DataFlavor("application/x-java-jvm-local-objectref;class=" + TreePath.class.getName());
        } catch (Exception ex) {
        }

        this.treePath = tp;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        dfs[0] = df;
        return dfs;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return df.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (isDataFlavorSupported(flavor)) {
            return treePath;
        }

        throw new UnsupportedFlavorException(flavor);
    }

}
