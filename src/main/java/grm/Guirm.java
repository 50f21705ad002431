/*
 * Constructing a Guirm starts a GrmInit with 10000 and GrmApplet.f.
 */
package grm;

public class Guirm {
  public Guirm() {
  	 new GrmInit(10000,GrmApplet.f);
  }
}
