/*
 * Passes every key press it receives to vTable_keyPressed on the Enclosure given at construction,
 * keeping no other state.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    class Enclosure$23 extends KeyAdapter {
        final Enclosure enclosure;

        public void keyPressed(KeyEvent e) {
            enclosure.vTable_keyPressed(e);
        }

        Enclosure$23(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
