/*
 * Builds controller request messages, adding a real CRC32 only when the connection type is 1. Each
 * builder writes into a fresh OutputCdataStream over a ByteArrayOutputStream, kept in the
 * inherited oms field. It then copies the bytes into the caller's buffer. The logon and lock
 * builders append a CRC of what was written, while the configuration builder passes its payload to
 * the inherited pass-through builder.
 */
package com.quadefen.raidclass.message;

import com.quadefen.raidclass.Device;
import com.quadefen.raidclass.util.OutputCdataStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

// The CRC is only computed for connect type 1; otherwise it is 0.

public class IftMessageManager4 extends IftMessageManager3 { 

    private int connecttype;

    /**
     * For every other connection type, a CRC of 0 is written in the request's CRC field.
     */
    protected long getCRC32(byte[] data) {
		CRC32 crc = new CRC32();
		long retVal = 0;

		if (connecttype == 1)  {
    		crc.update(data);
			retVal = crc.getValue();
		} else {
			retVal = 0;
		}

		return retVal;
	}

    public IftMessageManager4(int connecttype) {
    	this.connecttype = connecttype;
    }

   /**
    * Payload size is 4, or 8 in byte mode, plus the bitmap length. The whole bitmap is written
    * only in byte mode for page 1 offset 1; bit mode writes just its first byte for that page.
    */
   public int createGetConfigureMessage(byte[] buffer,int sessionId,int requestId, int index, int  byteOrBit, int pageCode, int offset, byte[] bitmap)
     throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    int length = 4;
    if (byteOrBit == 1) {
    	       length = 8;
    } 
    
    if (bitmap != null) {
    	 length = length + bitmap.length;
    }
    
    byte[] messageBuffer = new byte[length];
    oms = new OutputCdataStream(baos);
    byte byte2 = 0;
    if (byteOrBit == 1) {
		byte2 = 1;
    }
    oms.writeCChar(0);
    oms.writeCChar(byte2);
    oms.writeCInt(1);   //Setup command control
    
    if(byteOrBit == 1) {
       if ( ((pageCode == 0x00)&&(offset == 0x00)) || ((pageCode == 0x05)&&(offset == 0x02))) {
          oms.writeCChar(0);
    	  oms.writeCChar(1);
    	   } else {
          oms.writeCChar(0);
    	  oms.writeCChar(0);
    	   }
    		
        oms.writeCChar(pageCode);
	  oms.writeCChar(offset);	

	  if ((pageCode == 0x01)&&(offset == 0x01)) {
			if ( bitmap != null ) {
			    oms.write(bitmap);
			}
 	    }
    }  else {
	  if ((pageCode == 0x01)&&(offset == 0x01) && bitmap != null) {
   	    oms.write(0, 4);	  
	    oms.writeCChar(bitmap[0]);
		oms.writeCChar(0);
	    oms.writeCInt(0);	   
	  }   
    }
    
    byte[] part1 = baos.toByteArray();
    
    // Bytes past messageBuffer's length are dropped, and a shorter stream leaves the rest as
    // zeros, so the pass-through payload always has the computed length.
    System.arraycopy(part1, 0, messageBuffer , 0, Math.min(part1.length, messageBuffer.length));
    
    return createPassThroughRequestNondestructive(sessionId, requestId, buffer, index, messageBuffer);
    }
 
    public int createLogonRequest(byte[] buffer,int bufferLen,int requestId,int userLevel,String ipAddress)
     throws IOException {
 
    int status = 0;
  
    byte[] ipbuf = new byte[4];
    // A nonzero status from the address conversion is returned at once, leaving buffer untouched.
    status = IftMessageManager2.ipString2IpArray(ipAddress, ipbuf);

    if ( status != 0) {
    	return status;
    }
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferLen);
    oms = new OutputCdataStream(baos);

    createHeader(requestId, OP_LOGON, 16, 20 + ipbuf.length);
    oms.writeCChar(userLevel);
    oms.writeCChar(0);
    oms.writeCChar(3);
    oms.writeCChar(2);
    oms.write(ipbuf);
    oms.write(0,16);

    // The CRC covers everything written to baos before it.
    oms.writeCLong(getCRC32(baos.toByteArray()));

    // Copy the request with its CRC back to buffer.
    System.arraycopy(baos.toByteArray(), 0, buffer , 0, buffer.length);
    
    return status;

 }        

 /**
  * Same layout as createLockMessage but uses OP_FORCE_LOCK; the size given to createHeader is 12
  * plus the password length.
  */
 public int createForceLockMessage(byte[]  buffer,int bufferLen,int requestId,int deviceId,Device device)
     throws IOException {
 
    ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferLen);
    oms = new OutputCdataStream(baos);

    createHeader(requestId, OP_FORCE_LOCK, 0, 12 + device.getPassword().length());
    
    oms.writeCLong(deviceId);
    oms.writeCLong(0);
    oms.writeCChar(device.getPassword().length());
    oms.write(0,3);
    oms.write(device.getPassword().getBytes());
    
    byte part1[]= baos.toByteArray(); 
    
    // The CRC is taken over all bytes written so far, before the CRC itself is added.
    oms.writeCLong(getCRC32(part1));
    byte[] request = baos.toByteArray();
  
    // Copies at most buffer.length bytes, so a short buffer cuts off the end of the request, CRC
    // included.
    System.arraycopy(request, 0, buffer , 0, Math.min(request.length, buffer.length));
    return 0;
  }

  /**
   * Writes the device id, a zero field, the password length, a three-count write of 0 and the
   * password bytes, then the CRC of all of it.
   */
  public int createLockMessage(byte[]  buffer,int bufferLen, int requestId,int deviceId, Device device) throws IOException {
	 
    ByteArrayOutputStream baos = new ByteArrayOutputStream(bufferLen);
    oms = new OutputCdataStream(baos);

    createHeader(requestId, OP_LOCK, 0, 12 + device.getPassword().length());
    
    oms.writeCLong(deviceId);
    oms.writeCLong(0);
    oms.writeCChar(device.getPassword().length());
    oms.write(0,3);
    oms.write(device.getPassword().getBytes());
    
    byte part1[] = baos.toByteArray();
    
    oms.writeCLong(getCRC32(part1));
    byte[] request = baos.toByteArray();
    
    System.arraycopy(request, 0, buffer , 0, Math.min(request.length, buffer.length));
    return 0;
  
   
  }  
    
}
