/*
 * Handles clicks on the static Enclosure.allDrvTree under a wait cursor: it selects the Enclosure,
 * runs addBut_actionPerformed on a double click while a tree node is selected, and shows mnuNode
 * at the pointer on a single right click.
 */
package grm;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

    class Enclosure$31 extends MouseAdapter {
        final Enclosure enclosure;

        public void mouseClicked(MouseEvent e) {
            Enclosure.allDrvTree.setCursor(new Cursor(3));
            try {
                enclosure.setSelected(true);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            if (e.getClickCount() == 2 && !Enclosure.allDrvTree.isSelectionEmpty())
                enclosure.addBut_actionPerformed(new ActionEvent(new Object(), 0, new String()));
            // The modifiers must equal 4 (BUTTON3_MASK) exactly, so a right click with Shift or
            // Ctrl held opens no menu.
            if (e.getClickCount() == 1 && e.getModifiers() == 4) {
                enclosure.mnuNode.show(Enclosure.allDrvTree, e.getX(), e.getY());
            }
            Enclosure.allDrvTree.setCursor(new Cursor(0));
        }

        Enclosure$31(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
