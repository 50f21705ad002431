// Stand-in for Borland JBCL's PaneConstraints (not served by any registry): where a child of a
// SplitPanel goes, as the name of the child, the child whose area it splits, the side it takes
// and its share of that area.
package com.borland.jbcl.layout;

public class PaneConstraints {
  public static final String ROOT = "Root";
  public static final String TOP = "Top";
  public static final String RIGHT = "Right";

  public String name;
  public String splitComponentName;
  public String position;
  public float proportion;

  public PaneConstraints(String name, String splitComponentName, String position, float proportion) {
    this.name = name;
    this.splitComponentName = splitComponentName;
    this.position = position;
    this.proportion = proportion;
  }
}
