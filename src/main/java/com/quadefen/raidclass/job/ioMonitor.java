/*
 * Reads framed replies from a RAID controller connection on its own thread and routes them either
 * to waiting jobs or to the event notifier list. run finds each fixed 40-byte header by the magic
 * code and has parsingAgent fill a messageHeader from it. It then reads the body plus a 4-byte CRC
 * and checks both with checkCRC. Valid responses complete a job in waitJobList through
 * processResponse, while event notifications are queued by processEventNotifier. The stream and
 * both lists must be set, by the four-argument constructor or by initialize, before run starts.
 */
package com.quadefen.raidclass.job;

import com.quadefen.raidclass.Debug;
import com.quadefen.raidclass.event.EventNotifier;
import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.messageHeader;
import com.quadefen.raidclass.util.PackageInputStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public class ioMonitor implements Runnable {

 /**
  * Wraps the stream passed to initialize and stays null until then.
  */
 PackageInputStream ism = null;
 waitJobList jobs;
 EventNotifierList eventNotifiers;
 boolean ready = false;
 boolean debug = false;
 
 /**
  * Reused for every header; run parses it and checkCRC covers it, so it must still hold the
  * current header while that header's body is handled.
  */
 byte[] headerBuffer = new byte[HEADER_SIZE]; //40
 byte[] magicCode = new byte[] {(byte)0xfa,(byte)0xae}; 
 
 /**
  * Handed with headerBuffer to parsingAgent, which fills the messageHeader from it.
  */
 int[][] headerPattern = new int[][] {
   {0x0001,0,0},{0x0002,0,0},{0x0004,0,0},{0,0,0},
   {0x0008,1,0},{0,3,3},{0x0010,2,0},{0x0020,0,0},
   {0,0,0},{0x0040,2,0}
 };

 int[][] eventPattern = new int[][] {
   {0x0001,2,0},{0,1,0},{0x0002,1,0},{0x0004,0,0},
   {0x0008,2,0},{0,2,0},{0x0010,0,0},{0,0,0},
   {0x0020,3,8},{0x0040,3,32}
 };

 static final int HEADER_SIZE = 40;

 static final int MESSAGE_RESPONSE = 1;
 static final int TIME_OUT = 60;

 public static final int OP_CHECK_ALIVE = 0x35;
 public static final int OP_EVENT_NOTIFIER =0x34;
 public static final int OP_HOST_DOWN = 0x44;

public ioMonitor(BufferedInputStream stream, waitJobList jobs, EventNotifierList eventNotifiers, boolean debug) {    
   this.debug = debug;
   this.initialize(stream, jobs, eventNotifiers);
}

/**
 * Leaves the stream, job list and notifier list unset, so initialize must be called before run.
 */
public ioMonitor(boolean debug) {    
   this.debug = debug;
}
  
 public void initialize(BufferedInputStream stream,waitJobList jobs,
                        EventNotifierList eventNotifiers){
 
  this.ism = new PackageInputStream(stream);
  
  this.jobs = jobs;
  this.eventNotifiers = eventNotifiers;
  this.ready = true;   
 }

 public void run(){
    int returnCode = -999;
    messageHeader header = new messageHeader();
    Debug.stdout("io monitor 1 is going up...");
    try{    
     	 while (!Thread.currentThread().isInterrupted()) {
         // Each read waits up to TIME_OUT; any code other than 0 or 102 falls through to the yield
         // and the next read.
         returnCode = ism.readHeader(headerBuffer, headerBuffer.length,magicCode, TIME_OUT);
         
         // 102: the server is not in service, assume it is down
         if ( returnCode == 102) {
             // Signaling does not end the loop; the next header read follows.
             jobs.signal(waitJobList.SIG_SERVER_DOWN);
      
         } else if ( returnCode == 0 ) {
          new parsingAgent(headerBuffer,headerPattern,header).run();
          returnCode = -999;
          
          byte message[]=null;
          int outputSize = header.getOutputSize();
          // Rejects sizes that would make outputSize+4 negative or overflow, such as
          // Integer.MAX_VALUE, and skips to the next header without reading the body.
          if (outputSize < 0 || outputSize > Integer.MAX_VALUE - 4) {
             if (debug) {
                System.out.println("ioMonitor::run-bad output size " + outputSize);
             }
             continue;
          }
          // message body plus its trailing CRC
          message = new byte[outputSize+4];
          returnCode = ism.readMessage(message, message.length, TIME_OUT);
  
          if (returnCode == 102) {
             jobs.signal(waitJobList.SIG_SERVER_DOWN);
          } else if (returnCode == 0) {
             // Only type 1 and type 0 messages are acted on; a body of any other type is read and
             // dropped.
             if (header.getMessageType() == MESSAGE_RESPONSE) {
                if (checkCRC(headerBuffer, message)) {
                   if (debug) {
                   	System.out.println("getOpCommand "+ header.getOpCommand());
                   }

                   if (header.getOpCommand()==OP_EVENT_NOTIFIER) {
                      processEventNotifier(message);
                   } else {
                      // Any response other than an event notifier completes the job waiting on the
                      // header's request id.
                      processResponse(header.getRequestId(), header.getStatus(), message);
                   }
                } else {
                   if (debug) {
                      System.out.println("ioMonitor::run-bad CRC");
                   }
                }
             } else if (header.getMessageType() == 0) {
               if (checkCRC(headerBuffer, message)){
                 if (header.getOpCommand()==OP_CHECK_ALIVE) {
                  // Other type 0 op codes are ignored after the CRC check.
                  processCheckAlive(message,header.getRequestId());
                 }
               }  else {
                if (debug) {
                   System.out.println("bad CRC");
                }
               }
             }
          }
    	  message = null;
       }

		 Thread.currentThread().yield();
      }
     } catch(IOException exception) {
        System.out.println("ioMonitor:run-catch ioexception");
        if (!Thread.currentThread().isInterrupted())
           jobs.signal(waitJobList.SIG_SERVER_DOWN);
     }        	
   Debug.stdout("io monitor 1 is going down...");
 }

 /**
  * Computes a CRC32 over the whole header and then the body without its last 4 bytes, and compares
  * it with the 4 trailing bytes.
  */
 boolean checkCRC(byte[] buffer,byte[] message) {
   boolean retVal = true;
   CRC32 crc32 = new CRC32();
   int ii =0;
   int i =0;
   int k = i+3;
   int crc = 0;
   int ch =0;
   long crcValue; 
   ii = message.length - 4;
   crc32.update(buffer,0,buffer.length);
   if ( ii > 0) {
   	crc32.update(message,0, ii);
   }
    
   // the received CRC is the last 4 bytes of the message, least significant byte first
   k = k + ii;
   
   // k starts at the last index of message and walks back, so the last byte ends up most
   // significant: trailing bytes 78 56 34 12 give crc 0x12345678. With an empty body ii is 0 and
   // only the header is covered.
   for (i=0;i<4;i++) {
     crc = crc << 8;
     ch = 0xff & message[k];
     crc = crc | ch;
     if (debug) {
   	  System.out.println(Integer.toString(crc, 16));
     }
     k--;
   }
    
   crcValue = crc32.getValue();
   // CRC32 values fit in 32 bits, so the cast compares the same bits as the received int.
   if( crc == (int)crcValue) {
   	retVal=true;
   }
   else {
   	retVal=false;
   }  
   return retVal;
 } 

 /**
  * Reads the notify id and argument as ints at offsets 0 and 4; a well-formed body is 12 bytes, 8
  * of data plus the CRC.
  */
 void processEventNotifier(byte[] message) {
   EventNotifier notifier;

   int notifyId;
   int argument;
   
   if (debug) {
   if ( message.length != 12) {
   		System.out.println("processEventNotifier:too long");
   } 
   }	
   
   notifyId = IftMessageManager.getInt(message, message.length, 0);
   argument = IftMessageManager.getInt(message, message.length, 4);
   
   notifier = new EventNotifier(notifyId, argument);
   if (notifier == null) {
         if (debug) {
            System.out.println("fails to alloc event notifier");
         }
   } else {
     // Only adds to the shared list; whatever reads eventNotifiers acts on the event.
     eventNotifiers.add(notifier);
     }
 }

void processCheckAlive(byte[] message , int requestId) {
}

/**
 * Maps a response status to a transfer status and return value, then completes the job with the
 * body minus its CRC.
 */
void processResponse (int id, int status, byte[] inBuffer) {
	
  int transferStatus = 2;  
  int returnValue = 0x0FFF;
  byte[] outBuffer = null;

  // Clears the high flag bit before the codes are compared, so 0x8000015E becomes 350.
  if ((status & 0x80000000) != 0) {
   status  = status ^ 0x80000000;
  }
    
  // 344 and 350 give transfer status 2 with the status as return value; every other code gives
  // transfer status 3.
  if (status == 344) {
   transferStatus = 2;         
   returnValue = status;   
  } else if (status == 350) {
        transferStatus = 2;
        returnValue = status;
  } else {
   if ((status & 0x80000000) != 0) {     
    status  =  status ^ 0x80000000;
    if (status == 350) {
     transferStatus = 2;
     returnValue = 999;
    } else {
     transferStatus = 3;
     returnValue = status;
    }   
   } else {
    transferStatus = 3;
    returnValue = status;
   }
  }

   // strip the trailing CRC
   if (inBuffer.length > 4) {
      outBuffer = new byte[inBuffer.length - 4];
      System.arraycopy(inBuffer, 0,outBuffer, 0, outBuffer.length);   
   }
   // A body of 4 bytes or fewer holds only the CRC, so complete receives a null buffer.
   jobs.complete(id, transferStatus, returnValue, outBuffer);

}

}
