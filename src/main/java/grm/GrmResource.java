/*
 * Serves localized strings by loading one whole text file and searching it for entries of the form
 * { "key", "value" },. The constructor stores the language number and location, then jbInit reads
 * the file into the single String strPool. handleGetObject, and so ResourceBundle.getString, goes
 * through grmGetString and getSimpleString; getKeys walks the same entry pattern. Read errors are
 * printed rather than thrown, and strPool then stays null.
 */
package grm;

import com.borland.jb.util.FastStringBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class GrmResource extends ResourceBundle {
	String cnvTbl;
	int langNo;
	/**
	 * Last string looked up; if a lookup throws, grmGetString returns this earlier value
	 * unchanged.
	 */
	String value;
	String strPool;
	StringBuffer valueBuf;
	/**
	 * A remote URL is built only when all three are non-null.
	 */
	String protocol = null, host = null, file = null;

	public GrmResource(int n, String p, String h, String f) {
		try {
			langNo = n;
			protocol = p;
			host = h;
			file = f;
			jbInit();
		}
		catch(Exception e) {
		  e.printStackTrace();
		}
  }

  private void jbInit() throws ClassNotFoundException {

	try {
		URL url=null;
      // The default-language flag overrides langNo and loads IFTBundle_0.str from beside the
      // GrmTreeCellRenderer class.
      if (SelectLanguage.defaultLangNo)
        url =  Class.forName("grm.GrmTreeCellRenderer").getResource("IFTBundle_0.str");
      else {
        // file is used as a prefix; for example, file "/grm/" with langNo 2 requests
        // "/grm/IFTBundle_2.str".
        if (protocol != null && host != null && file != null)
          url = new URL(protocol, host, file + "IFTBundle_"+ langNo + ".str");
        else
          url =  new URL("file", "localhost", "IFTBundle_"+ langNo + ".str");
      }
      InputStream ifs=url.openStream();
      final int fragSize = 512;
      byte[] bsrc = new byte[fragSize];
      byte[] oldDst = new byte[0];
      byte[] dst = new byte[0];
      int len = 0, oldLen = 0;
      int ibyte = 0;
      // Each read grows dst to the running total ibyte by copying the old bytes and then the new
      // ones; for example, reads of 512 and then 100 bytes give arrays of 512 and then 612.
      while (true) {
        len = ifs.read(bsrc, 0, bsrc.length);
        if (len < 0) {
          break;
        }
        ibyte += len;
        if (oldLen > 0) {
          oldDst = new byte[oldLen];
          for (int b = 0; b < oldLen; b++) {
            oldDst[b] = dst[b];
          }
        }
        dst = new byte[ibyte];

        for (int b = 0; b < oldLen; b++) {
          dst[b] = oldDst[b];
        }
        for (int b = oldLen; b < ibyte; b++) {
          dst[b] = bsrc[b - oldLen];
        }
        oldLen = ibyte;
        // The loop ends only at end of stream (-1) or on a read that returns 0 bytes; a short read
        // falls through and reads again.
        if (len == bsrc.length) {
          continue;
        }
        if (len == 0) {
          break;
        }
      }
      // The bytes are decoded with the platform default charset.
      strPool = new String(dst);
      ifs.close();

   	} catch(MalformedURLException mle){
      mle.printStackTrace();
   	} catch(IOException io){
      io.printStackTrace();
    } catch(IndexOutOfBoundsException ie) {
      ie.printStackTrace();
 	}
    return;
  }
	public String grmGetString(String l) {
		try {
			value=getSimpleString(l);
		}
		catch(Exception e) {
		  e.printStackTrace();
		}

		return value;
	}
    private String getSimpleString(String l) {
		int idx;
		String val = "";
		int p=0;
		// The pattern includes the key's closing quote, so "New" does not match the entry for
		// "Newer". For example, { "New", "Nouveau" }, yields "Nouveau", and a missing or malformed
		// entry yields "error!".
		String lbl="{ \""+l+"\", \"";
		idx=strPool.indexOf(lbl);
		if(idx == -1) return "error!";
		else{
			p=strPool.indexOf("\", \"", idx);
			if(p == -1) return "error!";
			else{
				idx=strPool.indexOf("\" },", p);
        		if(idx == -1) return "error!";
        		else{
	        		val=strPool.substring(p+4,idx);
	        	}
			}
        }

        return val;
    }

    private String getChineseString(String l){
        int idx;
        StringBuffer xch;
        value=getSimpleString(l);
        valueBuf=new StringBuffer(value);
        StringBuffer chl=new StringBuffer();
        boolean hiLowFlag=true;  //default is looking for hi byte of Chinese code

        char[] val=new char[value.length()];
        value.getChars(0, value.length(), val, 0);

		new FastStringBuffer(val);

        String chStr=null;
        Character ch=null;
        int j=0;
        for(int i=0;i<val.length;i++){
            chStr=FastStringBuffer.charToUnicodeEscape(val[i]);
            int unicode = myParseInt(chStr.substring(4, 6));

            if(unicode >= 0x20 && unicode <= 0x88){
                valueBuf.setCharAt(j++,val[i]);
                continue;
            }
            if(hiLowFlag){
                chl=new StringBuffer(chStr.substring(4, 6));
                hiLowFlag=false;
            }else{
                chl.append(chStr.substring(4, 6));

                xch=new StringBuffer(chl.toString());
                chl=xch;
                idx=cnvTbl.indexOf(chl.toString());
                chStr=cnvTbl.substring(idx-5, idx-1);
                ch=new Character((char)myParseInt(chStr));
                valueBuf.setCharAt(j++,ch);
                hiLowFlag=true;
            }
        }
        valueBuf.setLength(j);
        return new String(valueBuf);
    }
    /**
     * A missing key returns "error!" instead of null, so ResourceBundle.getString does not throw
     * MissingResourceException for it.
     */
    protected Object handleGetObject (String key) throws MissingResourceException {
        return  grmGetString(key);
    }

    /**
     * Collects the text between each { " and the next ", " and stops at the first entry that has
     * no separator or no closing " },.
     */
    public Enumeration getKeys(){
        Vector keys=new Vector();
        int idx=strPool.indexOf("{ \"");
        while(idx != -1){
            int p=strPool.indexOf("\", \"", idx);
            if(p == -1) break;
            keys.addElement(strPool.substring(idx+3,p));
            int end=strPool.indexOf("\" },", p);
            if(end == -1) break;
            idx=strPool.indexOf("{ \"", end);
        }
        return keys.elements();
    }

    /**
     * Reads s as hexadecimal, skipping any other character; for example, "1a" gives 1*16+10 = 26
     * and "g1" gives 1. More than eight digits overflow int.
     */
    public int myParseInt(String s){
        int value=0;
        for(int i=0;i<s.length();i++){
            if(s.charAt(i)=='0'){
                value *=16;
            }else if(s.charAt(i)=='1'){
                value =value*16+1;
            }else if(s.charAt(i)=='2'){
                value =value*16+2;
            }else if(s.charAt(i)=='3'){
                value =value*16+3;
            }else if(s.charAt(i)=='4'){
                value =value*16+4;
            }else if(s.charAt(i)=='5'){
                value =value*16+5;
            }else if(s.charAt(i)=='6'){
                value =value*16+6;
            }else if(s.charAt(i)=='7'){
                value =value*16+7;
            }else if(s.charAt(i)=='8'){
                value =value*16+8;
            }else if(s.charAt(i)=='9'){
                value =value*16+9;
            }else if(s.charAt(i)=='A' || s.charAt(i)=='a'){
                value =value*16+10;
            }else if(s.charAt(i)=='B' || s.charAt(i)=='b'){
                value =value*16+11;
            }else if(s.charAt(i)=='C' || s.charAt(i)=='c'){
                value =value*16+12;
            }else if(s.charAt(i)=='D' || s.charAt(i)=='d'){
                value =value*16+13;
            }else if(s.charAt(i)=='E' || s.charAt(i)=='e'){
                value =value*16+14;
            }else if(s.charAt(i)=='F' || s.charAt(i)=='f'){
                value =value*16+15;
            }
        }
        return value;
    }
}
