/*
 * Relays the internal frame's closed event, unchanged, to this_internalFrameClosed on the
 * Enclosure given at construction; no other frame events are handled.
 */
package grm;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

    class Enclosure$2 extends InternalFrameAdapter {
        final Enclosure enclosure;

        public void internalFrameClosed(InternalFrameEvent e) {
            enclosure.this_internalFrameClosed(e);
        }

        Enclosure$2(Enclosure enclosure) {
            this.enclosure = enclosure;
        }
    }
