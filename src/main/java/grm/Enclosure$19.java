/*
 * Passes every key press it receives to hTable_keyPressed on the Enclosure given at construction,
 * keeping no other state.
 */
package grm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

    class Enclosure$19 extends KeyAdapter {
        final Enclosure enclosure;

        public void keyPressed(KeyEvent e) {
            enclosure.hTable_keyPressed(e);
        }

        Enclosure$19(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
