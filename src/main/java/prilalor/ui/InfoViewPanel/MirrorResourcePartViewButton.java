/*
 * Shows one disk partition as a borderless button labelled with its mount point, with a tooltip
 * giving its index, size, unit size and mount point. The icon and background show whether the
 * partition is already used or which mirror role it holds. The button observes its Partition, so
 * every notification from it re-runs update(). Plain clicks, and the role entries of a right-click
 * menu on unused partitions, all reach the single ActionListener given at construction.
 */
package prilalor.ui.InfoViewPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import prilalor.main.MirrorResource;
import prilalor.main.Partition;
import prilalor.util.CENV;
import prilalor.util.I18N;
import prilalor.util.MyComponentUtil;
import prilalor.util.MyUtil;

public class MirrorResourcePartViewButton extends JButton implements Observer {
    private static final long          serialVersionUID = -1331220080557813224L;

    /**
     * One zero-inset object is shared by every button of this class, so the label sits on the
     * button with no padding.
     */
    private static final Insets margin = new Insets(0,0,0,0);

    private JPopupMenu                 popMenu;

    private JMenuItem                  sourceMenu;

    private JMenuItem                  targetMenu;
    
    private JMenuItem                  freeMenu;

    private ActionListener             listener;

    public Partition                   part;
    
    private static final ImageIcon USED_ICON          = MyComponentUtil
                                                          .createImageIcon("mirror_part_used.png");

    public MirrorResourcePartViewButton(Partition part, ActionListener listener) {
        super(part.mountpoint);
        
        // Calls the superclass directly because the overriding setEnabled reads this.part, which
        // is still null at this point. A partition already in use starts disabled.
        super.setEnabled(!part.used);
        
        this.listener = listener;
        if (listener != null) {
            this.addActionListener(listener);
        }

        // Two tests choose the tooltip key: a blank mount point drops the mount-point field, and a
        // unit size of 0 or less drops the unit-size field. For example, a blank mount point with
        // fsUnitSize 0 uses the key that takes only index, raw length and the size2XB form of that
        // length.
        String msg;
        if (part.mountpoint.trim().isEmpty()) {
            if (part.fsUnitSize > 0) {
                msg = MessageFormat.format(I18N
                        .getString("PartViewButton.Part#{0}_Size{1}({2})_Unit_size_{3}"), part.index, part.length, MyUtil
                        .size2XB(part.length), part.fsUnitSize);
            } else {
                msg = MessageFormat.format(I18N
                        .getString("PartViewButton.Part#{0}_Size{1}({2})"), part.index, part.length, MyUtil
                        .size2XB(part.length));
            }
        } else {
            if (part.fsUnitSize > 0) {
                msg = MessageFormat.format(I18N
                        .getString("PartViewButton.Part#{0}_Size{1}({2})_Unit_size_{3}_MP_{4}"), part.index, part.length, MyUtil
                        .size2XB(part.length), part.fsUnitSize, part.mountpoint);
            } else {
                msg = MessageFormat.format(I18N
                        .getString("PartViewButton.Part#{0}_Size{1}({2})_MP_{3}"), part.index, part.length, MyUtil
                        .size2XB(part.length), part.mountpoint);
            }
        }
        this.setToolTipText(msg);

        this.setMargin(margin);
        
        this.part = part;
        // From here on, update(Observable, Object) runs whenever the partition notifies its
        // observers.
        part.addObserver(this);

        // The role menu is added only for unused partitions, and is left off when the listener is
        // a MirrorWindowsPanel whose showOnly is set.
        if (!part.used) {
            boolean enableInfoPopup = true;
            if(listener instanceof MirrorWindowsPanel){
                MirrorWindowsPanel panel =(MirrorWindowsPanel)listener;
                enableInfoPopup = !panel.showOnly;
            }
            
            if(enableInfoPopup){
                addPopupMenu();
            }
        }
        
        // Runs last, once part is assigned, so the first icon matches the partition's current
        // state.
        update();
    }

    /** ‰÷√¡ÀµºŒª‘À––µƒ≤Àµ•£¨”º˛£¨∑˛ŒÒªÚ’ﬂª∫≥Â∑÷∆¨ */
    private void addPopupMenu() {
        this.popMenu = new JPopupMenu();

        sourceMenu = new JMenuItem(new RoleAction(this,
                MirrorResource.MirrorMember.MemberRole.SOURCE));

        targetMenu = new JMenuItem(new RoleAction(this,
                MirrorResource.MirrorMember.MemberRole.TARGET));

        freeMenu = new JMenuItem(new RoleAction(this,
                MirrorResource.MirrorMember.MemberRole.NOTUSE));
        
        popMenu.add(sourceMenu);
        popMenu.add(targetMenu);
        popMenu.add(freeMenu);

        // Both press and release are checked because Swing reports the popup trigger on press on
        // some platforms and on release on others.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showMenu(e);
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger()) {
                    showMenu(e);
                }
            }
        });
    }

    private void showMenu(MouseEvent e) {
        // doClick fires the normal click listeners before the menu opens, so the listener handles
        // this button as the current one first.
        doClick();// Ã·«∞µ˜”√“ª¥Œ°∞µ„ª˜°±£¨“‘–ﬁ’˝«„¡–±Ì£¨“≤À„◊‘Ã·«∞—°÷–¡À’‚∏ˆµÿ∑Ω
        popMenu.show(e.getComponent(), e.getX(), e.getY());
    }
    
    /** µ±◊‡……‘ÀÀÀ◊¬⁄‘À––µƒ ±∫Ú£¨»ÁπÊ ’ÀÀª∫≥Â◊™™“™¡ÀÕ¨≤ΩµÿŒos∂‘∑Ω */
    public void update(){
        // For an unused partition, NOTUSE makes the button transparent, while other roles paint it
        // in the mirror-used colour. A used partition only gets USED_ICON, and its opacity stays
        // as it was.
        if(!this.part.used){
            MirrorResource.MirrorMember.MemberRole role = this.part.getRole();
            this.setIcon(role.getIcon());

            if (role == MirrorResource.MirrorMember.MemberRole.NOTUSE) {
                this.setOpaque(false);
            } else{
                this.setOpaque(true);
                this.setBackground(CENV.MIRROR_PART_USED_COLOR);
            }
        }else{
            this.setIcon(MirrorResourcePartViewButton.USED_ICON);
        }
    }
    
    @Override
    public void setEnabled(boolean b){
        // A used partition stays disabled whatever value is passed, so enabling a group of buttons
        // never enables it.
        if(this.part.used){
            super.setEnabled(false);
        } else{
            super.setEnabled(b);
        }
    }

    @Override
    public void update(Observable o, Object arg) {
            update();
    }

    public static class RoleAction extends AbstractAction{

        private static final long serialVersionUID = 2814316255119589315L;

        public MirrorResourcePartViewButton btn;

        public MirrorResource.MirrorMember.MemberRole role;

        public RoleAction(MirrorResourcePartViewButton btn,MirrorResource.MirrorMember.MemberRole role){
            super(role.toString(), role.getIcon());
            this.btn = btn;
            this.role = role;
        }
        
        @Override
        public void actionPerformed(ActionEvent arg0) {
            if (btn.listener != null) {
                // The event's source is this action, so the listener can read btn and role from
                // it. A plain click has the button as its source instead.
                ActionEvent ae = new ActionEvent(this, 0, "");
                btn.listener.actionPerformed(ae);
            }
        }
    }

}
