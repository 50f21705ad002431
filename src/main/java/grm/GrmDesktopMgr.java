package grm;

import javax.swing.DefaultDesktopManager;

// SKELETON: filled in by the RAID View work.
public class GrmDesktopMgr extends DefaultDesktopManager {
}
