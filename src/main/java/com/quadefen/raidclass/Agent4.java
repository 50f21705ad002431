/*
 * Connects to a RAID agent over a plain TCP socket, or over SSL on a second attempt, logs on, and
 * reads the agent's controller list. It then reads each controller's configuration through request
 * and response jobs. Each request is built into a byte array by the message manager and tagged
 * with an id from job's shared counter. jobRunner sends it, and the ioMonitor thread, through the
 * shared waitJobList, fills the job's output, which rspParser or parsingAgent decodes into raw
 * data nodes held by a rawDataManager. startConnect must run first, because it creates the socket,
 * streams and threads that every later request uses. Most methods return 0 on success, 2 for a bad
 * reply, 3 for an I/O failure, 5 when the device or its method is missing, and 6 when no free node
 * exists or the reply cannot be used.
 */
package com.quadefen.raidclass;

import COM.claymoresystems.ptls.SSLContext;
import COM.claymoresystems.ptls.SSLSocket;

import com.quadefen.raidclass.event.EventNotifierList;
import com.quadefen.raidclass.event.registeredDevice;
import com.quadefen.raidclass.event.registeredDeviceTable;
import com.quadefen.raidclass.extSpec.cfgChannel;
import com.quadefen.raidclass.extSpec.cfgController00;
import com.quadefen.raidclass.extSpec.cfgLogicalDrive;
import com.quadefen.raidclass.extSpec.cfgLogicalVolume;
import com.quadefen.raidclass.extSpec.cfgPeripheral;
import com.quadefen.raidclass.extSpec.cmd;
import com.quadefen.raidclass.extSpec.cmdDisk;
import com.quadefen.raidclass.extSpec.cmdGetChannel;
import com.quadefen.raidclass.extSpec.cmdLogicalDrive;
import com.quadefen.raidclass.extSpec.cmdLogicalVolume;
import com.quadefen.raidclass.extSpec.rawDataManager;
import com.quadefen.raidclass.extSpec.rsp;
import com.quadefen.raidclass.extSpec.rspDisk;
import com.quadefen.raidclass.extSpec.rspGeneral;
import com.quadefen.raidclass.extSpec.rspParser;
import com.quadefen.raidclass.job.LockChangeProcessor;
import com.quadefen.raidclass.job.ioMonitor3;
import com.quadefen.raidclass.job.job;
import com.quadefen.raidclass.job.jobRunner;
import com.quadefen.raidclass.job.waitJobList;
import com.quadefen.raidclass.message.IftMessageManager;
import com.quadefen.raidclass.message.IftMessageManager2;
import com.quadefen.raidclass.message.IftMessageManager4;
import com.quadefen.raidclass.method.Method;
import com.quadefen.raidclass.util.InputCdataStream;
import com.quadefen.raidclass.util.parsingAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

public class Agent4 extends Agent3
{
	/**
	 * These file names are passed unchanged to the SSL context in createSSLContext.
	 */
	private static final String root		= "rootca.pem";
	private static final String random		= "random.pem";
	private static final String keyfile	= "client.pem";
	/**
	 * createSSLContext uses this value for both the key file and the randomness file, unless the
	 * raidclass.keyPassword system property is set.
	 */
	private static final String password	= "password";
	
	SSLSocket sslSo;
	Socket so;
	/**
	 * A value of 1 means the plain socket so is in use, and 2 means the SSL socket sslSo.
	 * initializeComponent sets it, and closeTCP and getSocket use it to pick a socket. init passes
	 * it to IftMessageManager4 while it still holds its initial value 1.
	 */
	private int connecttype=1;

	public Agent4()
	{
		super();
	}


/**
This function creates a new Agent object for the local agent on the
default port.

@param  myIp   the own address sent with the logon request.
*/
	public Agent4(String myIp)
	{
		super();
		// The local agent is reached at the loopback address on the default port 58632.
		init("127.0.0.1",58632,myIp);
	}

	public Agent4(String ip, int portNumber)
	{
		super();
		int tempPortNumber = portNumber;
		// A port of -1 selects the default port 58632. myIp stays null, so createLogonJob sends no
		// own address even when sendIpFlag is set.
		if (tempPortNumber == -1)
			tempPortNumber = 58632;
		init(ip,tempPortNumber,null);
	}

	public Agent4(String ip, int portNumber,String myIp)
	{
		super();
		init(ip,portNumber,myIp);
	}

	public int getconnecttype(){
		return this.connecttype;
	}
	/**
	 * Reads one channel, selected by side and idx, into aChannel. The base pattern is parsed
	 * first, and the channel type it yields decides whether a second request follows. Type 2
	 * re-sends the command with protocol version 1,1 and parses fiber fields. Type 17 re-sends it
	 * with size argument 88 and parses network fields plus a variable part. Any other type
	 * succeeds after the first parse. aJob and message are reused by every request in this method.
	 */
	private int sendGetChannelAndWait(
				job  aJob,
				Device  aDevice,
				int        side,
				int        idx,
				cfgChannel aChannel)
		throws InterruptedException, IOException
	{
		int rc = 0;
		byte message[] = new byte[6];
		cmdGetChannel  command =
			new cmdGetChannel(idx, side);

		rc = sendCmdAndWait( aJob, command,
			message, message.length,
			58,
			aDevice , false);

		// Parsing.
		setError(aJob.getStatus(),aJob.getError());
		if (rc == 0)
		{
			rspParser parser = new rspParser(aJob.getOutput(),
				cfgChannel.pattern,aChannel);
			parser.run();
			if ( parser.getRspStatus() < 0 )
			{
				rc = 2;
			}
			else if ( aChannel.getChannelType() == 2)
			{
				// The same command object is changed in place, so the follow-up request asks for
				// the fiber part of the same channel.
				command.setPVersion(1, 1);
				rc = sendCmdAndWait(
					aJob, command,
					message, message.length,
					58, aDevice , false);
				if ( rc == 0 )
				{
					// Parsing..
					int[][] pattern;
					pattern = null;
					// Bit 0 of the mode selects the pattern. When it is set, the host layout is
					// used, and when it is clear, the drive layout is used.
					if ((aChannel.getMode()&1)
						== 1)
						pattern = cfgChannel.fiberHostPattern;
					else if ((aChannel.getMode()&
						1)
						== 0)
						pattern = cfgChannel.fiberDrivePattern;
					if ( pattern == null )
					{
						rc = 6; // can't parse driver channel.
					}
					else
					{
						// Fiber fields are parsed from cfgChannel.FIBER_DATA_START with a length
						// argument of 14, into the same aChannel that already holds the base
						// fields.
						parser = new rspParser(
							aJob.getOutput(),
							cfgChannel.FIBER_DATA_START,
							14,
							pattern,aChannel);
						parser.run();
						if ( parser.getRspStatus() < 0 )
						{
							rc = 2;
						}
						else rc = 0;
					}
				}
			}
			else if ( aChannel.getChannelType() == 17)
			{
				// For network channels the command keeps its original version and is re-sent with
				// size argument 88.
				rc = sendCmdAndWait
				(   aJob, command,
					message, message.length,
					88,
					aDevice, false );
				if ( rc == 0 )
				{
					// Parsing..
					int[][] pattern;
					pattern = cfgChannel.networkPattern;
					if ( pattern == null )
					{
						rc = 6; // can't parse driver channel.
					}
					else
					{
						parser = new rspParser(
							aJob.getOutput(),
							pattern,aChannel);
						parser.run();
						if ( parser.getRspStatus() < 0 )
						{
							rc = 2;
						}
						else rc = 0;
						// The variable part is read from offset 8 only after the fixed fields have
						// parsed, and its return value becomes rc.
						if ( rc == 0 )
							rc = aChannel.parseVariablePart(
							aJob.getOutput(),
							8); // start
					}
				}
			}
			else
			{
				rc = 0;
			}
		}
		return rc;
//		end of sendGetChannelAndWait()
	}

		/**
		 * Asks for the list of logical drives and then reads each listed drive. In the reply, byte
		 * 8 holds the drive count, and drive ids follow from offset 12, 4 bytes each. Each id is
		 * passed to sendGetLogicalDriveAndWaitOn together with the loop index, which selects the
		 * node to fill. For example, a 20-byte reply that claims 3 drives holds only 8 bytes after
		 * offset 12, so only 2 drives are read.
		 */
		int sendGetLogicalDriveAndWait(	job aJob,
			Device aDevice,
			rawDataManager dataManager)
			throws InterruptedException, IOException
	{
		int rc = 0,loop=0;
		byte message[] ;
		cmdLogicalDrive cmdLogicDrv;

		aDevice.getWorkingMethod().getDeviceId();

		cmdLogicDrv = new cmdLogicalDrive(cmdLogicalDrive.LIST,0,null);
		message = new byte[8];

		rc = sendCmdAndWait(aJob, cmdLogicDrv,
			message, message.length,
			256,
			aDevice,
			false);

		setError(aJob.getStatus(),aJob.getError());
		if ( rc == 0)
		{
			// parsing
			byte msg[];
			int num;
			msg = aJob.getOutput();
			if ( msg == null || msg.length < 12 )
				return 2; // bad format
			// The count is one unsigned byte, so 0x90 reads as 144 rather than -112, and the value
			// never exceeds 255.
			num = msg[8] & 0xFF;
			dataManager.setLogicalDriveCount(num);
			InputCdataStream data =
				new InputCdataStream(
				new ByteArrayInputStream(msg,12,
				msg.length-12));
			// The loop stops at the reported count or when fewer than 4 bytes remain, so an
			// overstated count cannot read past the response. rc keeps only the last drive's
			// result.
			for ( loop=0; loop<num && data.available() >= 4; ++loop)
			{
				rc = sendGetLogicalDriveAndWaitOn(
					aJob,
					aDevice,
					data.readCLong(),
					dataManager,
					loop);
			}
		}

		return rc;
	}

	/**
	 * Reads logical drive idx and parses it into LOGICAL_DRIVE node number node of dataManager.
	 * That node must already exist, because its object is handed to the parser.
	 */
	int sendGetLogicalDriveAndWaitOn(
		job aJob,
		Device aDevice,
		int idx, // drive ID
		rawDataManager dataManager,
		int node)
		throws InterruptedException, IOException
	{
		int rc = 0;
		byte message[] ;
		cmdLogicalDrive cmdLogicDrv;

		aDevice.getWorkingMethod().getDeviceId();

		cmdLogicDrv = new cmdLogicalDrive(cmdLogicalDrive.READ,idx,null);
		message = new byte[8];

		rc = sendCmdAndWait(aJob, cmdLogicDrv,
			message, message.length,
			1024,
			aDevice,
			false);

		setError(aJob.getStatus(),aJob.getError());
		if ( rc == 0)
		{
			// parsing
			cfgLogicalDrive logicDrv;
			logicDrv = (cfgLogicalDrive)dataManager.getRawData(rawDataManager.LOGICAL_DRIVE,node);
			rspParser parser = new rspParser(
				aJob.getOutput(),
				cfgLogicalDrive.pattern,
				logicDrv);
			parser.run();
			if ( parser.getRspStatus() < 0 )
				rc = 2;// bad format
			else
				rc = 0;

			// The output is cleared so that the next request on the shared job does not see this
			// reply.
			aJob.setOutput(null);
		}

		return rc;
	}

	/**
	 * Reads logical volume idx into LOGICAL_VOLUME node number node. It builds 8 bytes of command
	 * data and a 60-byte pass-through message itself instead of calling sendCmdAndWait. The
	 * request id is stored on the job before jobRunner.run.
	 */
	int sendGetLogicalVolumeAndWaitOn(
		job aJob,
		Device aDevice,
		int idx,
		rawDataManager dataManager,
		int node)
		throws InterruptedException, IOException
	{
		int rc = 0;
		byte message[],data[] ;
		cmdLogicalVolume cmdLogicVol;

		int deviceId = aDevice.getWorkingMethod().getDeviceId();

		cmdLogicVol = new cmdLogicalVolume(cmdLogicalVolume.READ,idx);
		data = new byte[8];
		message = new byte[60];
		cmdLogicVol.copyByteArray(data);


		int requestId = job.getAndIncId();

		manager.createPassThroughRequestNondestructive(requestId,deviceId,message,
			1024, data);
		aJob.setMessage(message);
		aJob.setRequestId(requestId);
		jobRunner.run(aJob);


		setError(aJob.getStatus(),aJob.getError());
		cfgLogicalVolume logicVol=null;
		rspParser parser=null;

		if ( (rc=aJob.status2Rc())== 0)
		{
	        logicVol = (cfgLogicalVolume)dataManager.getRawData(rawDataManager.LOGICAL_VOLUME,node);
			parser = new rspParser(aJob.getOutput(),
				cfgLogicalVolume.pattern,
				logicVol);
			parser.run();

			if ( parser.getRspStatus() >= 0 )
			{
				// The volume's member drive ids are parsed from offset 28, and only after the
				// fixed fields have parsed without error.
				logicVol.parseMyLogicalDriveId(aJob.getOutput(),29-1);
				rc = 0;
			}
			else
				rc = 2; // bad format
		}
		// The output is cleared whether or not the request succeeded.
		aJob.setOutput(null);

		return rc;
	}

	/**
	 * Asks for the list of logical volumes. The reply has the same layout as the drive list: the
	 * count in byte 8 and 4-byte ids from offset 12. Each id is read through
	 * sendGetLogicalVolumeAndWaitOn into the node with the matching loop index.
	 */
	int sendGetLogicalVolumeAndWait
	(job aJob, Device aDevice, rawDataManager dataManager)
		throws InterruptedException, IOException
	{
		int rc = 0,loop=0;
		byte message[],data[] ;
		cmdLogicalVolume cmdLogicVol;

		int deviceId = aDevice.getWorkingMethod().getDeviceId();

		cmdLogicVol = new cmdLogicalVolume();
		data = new byte[4];
		message = new byte[56];
		cmdLogicVol.copyByteArray(data);


		int requestId = job.getAndIncId();

		manager.createPassThroughRequestNondestructive(requestId,deviceId,message,
			256, data);
		aJob.setMessage(message);
		aJob.setRequestId(requestId);
		jobRunner.run(aJob);


		setError(aJob.getStatus(),aJob.getError());
		cfgLogicalVolume logicVol=null;
		rspParser parser=null;

		if ( (rc=aJob.status2Rc())== 0)
		{
			byte[] msg = aJob.getOutput();
			if ( msg == null || msg.length < 12 )
				return 2; // bad format
			int num = msg[8] & 0xFF;
			dataManager.setLogicalVolumeCount((byte) num);
			InputCdataStream cstream =
				new InputCdataStream(
				new ByteArrayInputStream(msg,12,msg.length-12));

			// Each volume id is a 4-byte value from offset 12, and only the last volume's rc is
			// returned.
			for ( loop=0; loop<num && cstream.available() >= 4; ++loop)
			{
				rc = sendGetLogicalVolumeAndWaitOn(
					aJob,
					aDevice,
					cstream.readCLong(),
					dataManager,
					loop);
			}
		}
		return rc;
	}

	/**
	 * Reads peripheral settings into PERIPHERAL node 0, using a 56-byte pass-through message built
	 * from 4 bytes of command data, with size argument 48.
	 */
	private int sendGetPeripheralAndWait
	(job aJob, Device aDevice, rawDataManager dataManager)
		throws InterruptedException, IOException
	{
		int rc;
		byte[] message, data;
		cfgPeripheral aRawData;
		cmd cmdObject;
		rspParser parser;

//		Send Get Peripheral
		cmdObject = new cmd(cmd.PERIPHERAL
			);
		data = new byte[4];
		message = new byte[56];
		int deviceId = aDevice.getWorkingMethod().getDeviceId();
		cmdObject.copyByteArray(data,0);

		int reqId = job.getAndIncId();
		manager.createPassThroughRequestNondestructive
			(reqId,deviceId,message,48,data);
		aJob.setMessage(message);
		aJob.setRequestId(reqId);
		jobRunner.run(aJob);


		// Parsing and build the data structure. compare the byte array and status.
		setError(aJob.getStatus(),aJob.getError());
		aRawData=null;
		parser=null;
		if ( (rc=aJob.status2Rc())== 0)
		{
			aRawData = (cfgPeripheral)(dataManager.getRawData(rawDataManager.PERIPHERAL,0));
 			parser = new rspParser(aJob.getOutput(),cfgPeripheral.pattern,aRawData);
			parser.run();
			if ( parser.getRspStatus() < 0 )
			{
				rc = 2;
			}
			else
				rc = 0;
		}

		return rc;
	}

	/**
	 * Asks for the disk list, checks the general reply status, and then reads each disk in turn.
	 * The disk count is a little-endian 16-bit value in bytes 8 and 9. For example, 0x05 in byte 8
	 * and 0x01 in byte 9 give 261. Each entry takes 4 bytes from offset 12, and its first three
	 * bytes are channel, id and lun.
	 */
	private int sendGetDiskAndWait
	(job aJob, Device aDevice, rawDataManager dataManager)
		throws InterruptedException, IOException
	{
		int rc;
		byte[] message;
		cmdDisk cmdObject;
		int rspLen = 12;

//		Send Get Disk Pack
		cmdObject = new cmdDisk((byte)cmdDisk.LIST,(byte)0,0);

		message = new byte[12];

		rc = sendCmdAndWait(
			aJob,
			cmdObject,
			message, message.length,
			1024,
			aDevice,
			false);

		// 0 for succeed, ...
		setError(aJob.getStatus(),aJob.getError());
		if ( rc == 0 )
		{
			rsp aRsp = new rspGeneral();
			parsingAgent aParsingAgent =
				new parsingAgent(aJob.getOutput(),rspGeneral.pattern,aRsp);
			aParsingAgent.run();

			// rsp general, 0 for succeed
			if ( aRsp.getStatus() >= 0)
			{
				message = aJob.getOutput();
				int maxRespDrives = 0;
				if ( message != null && message.length > 9 )
					maxRespDrives =
						(message[9]&0xFF)<<8 | (message[8]&0xFF);

				int j=0;
				// The bound 4*j+14 < length keeps the lun byte inside the reply. With a 24-byte
				// reply, entries 0, 1 and 2 pass (14, 18, 22), and entry 3 stops the loop (26). rc
				// keeps only the last disk's result.
				for ( ; j< maxRespDrives
					&& 4*j+rspLen+2 < message.length; ++j )
				{
					rc = sendGetDiskAndWait
					(
						message[4*j+rspLen],
						message[4*j+rspLen+1],
						message[4*j+rspLen+2],
						aJob, aDevice, dataManager,j);
				}
			}
		}
		return rc;
	}

	// This function also fills in the name.
	private int sendGetDiskAndWait(
		int channel,
		int id,
		int lun,
		job aJob,
		Device aDevice,
		rawDataManager dataManager,
		int idx)
			throws InterruptedException, IOException
	{
		int rc;
		byte[] message;
		rspDisk aRawData;
		cmdDisk cmdObject;

//		Send Get Disk
		cmdObject = new cmdDisk((byte)cmdDisk.READ,(byte)channel,(byte)id,(byte)lun,null);

		message = new byte[8];

		rc = sendCmdAndWait(
			aJob,
			cmdObject,
			message,
			message.length,
			96,
			aDevice, false);

		// Parsing and build the data structure. compare the byte array and status.
		if ( rc == 0 )
		{
			aRawData = (rspDisk)(dataManager.getRawData(rawDataManager.DISK,idx));
			rspParser aRspParser =
				new rspParser(aJob.getOutput(),
					rspDisk.pattern,aRawData);
			aRspParser.run();
			// The name is parsed before the status is checked, so it is filled in even when the
			// status later marks the reply as bad.
			aRawData.parseForName(aJob.getOutput());

			// rsp disk status, 0 for succeed
			if ( aRawData.getStatus() < 0)
			{
				rc = 2; // bad format
			}
			else
			{
				rc = 0;
			}
		}

//		end of sendGetDiskAndWait
		return rc;
	}



/***************************************
**************************ForceLock ONly ***********************
*****************************************/
	int sendForceLockAndWait(job aJob,  byte[] message, Device aDevice)
		throws InterruptedException, IOException
	{
		int myId,requestId, rc;

		// Prepare to send
		rc = 0;
		myId = aDevice.getWorkingMethod().getDeviceId();


		requestId = job.getAndIncId();
		setError(1,350);
		((IftMessageManager4)(manager)).createForceLockMessage (message,message.length,requestId,myId, aDevice);
		aJob.setMessage(message);
		aJob.setRequestId(requestId);
		jobRunner.run(aJob);

		// Parsing.
		setError(aJob.getStatus(),aJob.getError());
		rc = aJob.status2Rc();
		return rc;
	}

	// This returns 0 for succeed.
	public int fetchControllerInformation1(
		job aJob,
		Device aDevice,
		rawDataManager newDataManager)
		throws IllegalAccessException, InterruptedException,IOException
	{

		int rc=0;
		int savePassFlag=((IftMessageManager2)(manager)).getPassthroughFlag();

		((IftMessageManager2)(manager)).setPassthroughFlag(1);
		if ( (rc = getControllerCfg(aJob,aDevice,newDataManager))== 0)
			if ( (rc = getPhysicalComponents(
				aJob,aDevice,newDataManager) )==0)
				rc = getLogicalComponents(
				aJob,aDevice,newDataManager);
		((IftMessageManager2)(manager)).setPassthroughFlag(savePassFlag);// set back

		return rc;
	}


	/**
	 * Asks for the valid stripe sizes. A reply counts as parsed only when the general status is
	 * exactly 0 and the reply holds at least 40 bytes. Bytes 8 to 39 are then copied to the
	 * device.
	 */
	int sendGetLogicalDriveStripingSizeValidValueListAndWait(	job aJob,
			Device aDevice,
			rawDataManager dataManager)
			throws InterruptedException, IOException
	{
		int rc = 0;
		byte message[] ;
		cmdLogicalDrive cmdLogicDrv;

		aDevice.getWorkingMethod().getDeviceId();

		cmdLogicDrv = new cmdLogicalDrive(cmdLogicalDrive.STRIPE_SIZES,0,3);
		message = new byte[24];

		rc = sendCmdAndWait(aJob, cmdLogicDrv,
			message, message.length,
			1024,
			aDevice,
			false);

		setError(aJob.getStatus(),aJob.getError());
		if ( rc == 0)
		{
			// parsing
			byte msg[];
			rsp response;

			msg = aJob.getOutput();
			response = new rspGeneral();
			parsingAgent aParsingAgent = new parsingAgent
				(msg, response.getPattern(), response);
			aParsingAgent.run();
			if (response.getStatus() == 0 && msg != null && msg.length >= 8 + 32)
			{
				byte [] stripeSizeValidByteArray = new byte[32];
				System.arraycopy(msg, 8, stripeSizeValidByteArray, 0, 32);

				aDevice.setStripeSizeValidValueList(stripeSizeValidByteArray);
				rc = 0; // PARSING SUCCESS
			}
			else rc = 2;
			aJob.setOutput(null);
		}

		return rc;
	}
	/**
	 * Logical volumes are read only after the drives succeed. The stripe-size list is always
	 * requested, and its result does not change rc. This method, getPhysicalComponents and
	 * eventRegisterOrUnregister all lock this agent, so they never run at the same time on one
	 * agent.
	 */
	synchronized int getLogicalComponents(
		job aJob,
		Device aDevice,
		rawDataManager dataManager)
		throws InterruptedException,IOException
	{
		int rc;

		if ( (rc = sendGetLogicalDriveAndWait(aJob,aDevice,dataManager))
			== 0 )
			rc =	sendGetLogicalVolumeAndWait(aJob,aDevice,dataManager);
		sendGetLogicalDriveStripingSizeValidValueListAndWait(aJob, aDevice, dataManager);

		return rc;
	}

	/**
	 * Channel counts come from CONTROLLER node 0. ranges holds one row for physical channels (side
	 * 0), one for drive channels (side 1) and one for host channels (side 2). Each channel read
	 * takes a free node of the row's type.
	 */
	synchronized int getPhysicalComponents(
		job aJob,
		Device aDevice,
		rawDataManager dataManager)
		throws InterruptedException,IOException
	{
		int rc;
		cfgChannel aCfg;
		int[] devices;
		int[][] ranges =
		{
			new int[] {0,rawDataManager.PHYSICAL_CHANNEL}, // {number of channels, raw data type}
			new int[] {0,rawDataManager.CHANNEL},
			new int[] {0,rawDataManager.CHANNEL}
		};

		cfgController00 theFirstNode = (cfgController00)
		(
			dataManager.getRawData(rawDataManager.CONTROLLER,0)
		);// root
		if ( ranges == null)
		{
			return 6;
		}

		// setting
		ranges[0][0] = theFirstNode.getChannelCount();
		ranges[1][0] = theFirstNode.
			getDriveChannelCount();
		ranges[2][0] = theFirstNode.
			getHostChannelCount();

		devices = new int[ranges[0][0]];

		for ( int i=0 ; i < devices.length; ++i )
		{
			devices[i] = -1;
		}
		int it=-1; // free node index
		// rc starts at 2, so when all three counts are zero it stays 2, and neither peripherals
		// nor disks are read.
		rc = 2;
		for ( int i=0; i < ranges[0][0];++i )
		{
			if ( -1 == (it=dataManager.getFreeNode(ranges[0][1])))
			{
				rc = 6;
				break;
			}
			aCfg = (cfgChannel)dataManager.getRawData(ranges[0][1],it);
			// A failed physical channel does not stop this loop, and later reads overwrite rc.
			rc = sendGetChannelAndWait(aJob,aDevice, 0, i, aCfg);
			if ( rc == 0 && (aCfg.getChannelType()&0x40)
				> 0)
			{
				// A physical channel whose type has bit 0x40 is marked. Any drive or host channel
				// that names it clears the mark again. For example, with physical channels 2 and 3
				// both marked and a host channel naming channel 2, only channel 3 is copied at the
				// end.
				devices[i]=1;
			}
		}
		outer:
		for ( int i=1; i<ranges.length; ++i )
		{
			for ( int j=0; j < ranges[i][0]; ++j )
			{
				if ( -1 == (it=dataManager.getFreeNode(ranges[i][1])))
				{
					rc = 6; //  can't find 1 free...
					break outer;
				}
				aCfg = (cfgChannel)(dataManager.getRawData(ranges[i][1],it));
				rc = sendGetChannelAndWait(aJob, aDevice,i, j, aCfg);

				if ( rc == 0 )
				{
					// The reported physical channel number is used as an index. It must be below
					// the physical channel count, or the array access throws.
					devices[aCfg.getPhysicalChannelNo()] = -1;
					{
						int cType=aCfg.getChannelType();
						// Only drive-side channels (i == 1) of type 0 or 2 set scsiDrvChlExist.
						if ( i==1
							&& (cType==0
							|| cType == 2))
							scsiDrvChlExist = true;
					}
				}
				else
					break;
			}
		}
		// copy the channels not reported as drive or host channels into free nodes
		for ( int i=0; i < devices.length; ++i )
		{
			if ( devices[i] != -1)
			{
				if ( -1 == (it=dataManager.getFreeNode(ranges[1][1])))
				{
					rc = 6;
					break;
				}
				aCfg = (cfgChannel)dataManager.getRawData(
					ranges[1][1],
					it);

				((cfgChannel)
					dataManager.getRawData(
						ranges[0][1],i)).copyTo1(aCfg);
			}
		}

		if ( rc == 0 )
		{
			aCfg=null;
			rc = sendGetPeripheralAndWait(aJob,aDevice,dataManager);

			if ( rc == 0 )
				sendGetDiskAndWait(aJob,aDevice,dataManager);
		}

		return rc;
	}

	/**
Fetches the controller information and registers the device for events.
**/
	public int readOnlyLock(Device aDevice, rawDataManager p_cfgManager)
	{
		int rc=0;

		byte [] message = new byte[52];


		Method workingMethod;
		int devId;

		devId = (workingMethod=aDevice.getWorkingMethod()).getDeviceId(); // must have method
		eventDevices.putRegisteredDevice(new Integer(devId),
			new registeredDevice(devId,aDevice));

		job jb = new job();
		try
		{
			if ( !lockChangeProcessorT.isAlive())
				lockChangeProcessorT.start();
			if ( 0 == (rc=fetchControllerInformation1(jb, aDevice, p_cfgManager)))
			{
				setPassthroughFlag(1);
				if ( (rc=eventRegisterOrUnregister(jb,true,aDevice))==0)
				{
					if ( lockedDeviceCount == 1 )
					{
						processor.init(notifierList,
							eventDevices);
						processorT=new Thread(
							processor,
							"eventProcessor Thread"
							);
						processorT.setDaemon(true);
						processorT.start();
					}
				}
			}
		}
		catch(IOException  e)	{ rc = 3; }
		catch(InterruptedException e) { rc = 3; }
		catch(IllegalAccessException e) { rc = 3; }
		return rc;
	}


	/**
	 * Sends a lock request built by IftMessageManager4 and follows the same preset-then-replace
	 * error handling as sendForceLockAndWait.
	 */
	int sendLockAndWait(job aJob,  byte[] message, Device aDevice)
		throws InterruptedException, IOException
	{
		int myId,requestId, rc;

		// Prepare to send
		rc = 0;
		myId = aDevice.getWorkingMethod().getDeviceId();


		requestId = job.getAndIncId();
		setError(1,350);
		((IftMessageManager4)(manager)).createLockMessage (message,message.length,requestId,myId, aDevice);
		aJob.setMessage(message);
		aJob.setRequestId(requestId);
		jobRunner.run(aJob);

		// Parsing.
		setError(aJob.getStatus(),aJob.getError());
		rc = aJob.status2Rc();
		return rc;
	}

	/**
	 * Creates the job runner, monitor, event tables and message manager without connecting them.
	 * initializeComponent later attaches the runner and monitor to socket streams. callbackData
	 * starts as 0, 0, 350.
	 */
	private void init(String ip,int portNumber,String myIp)
	{
		dumpVersion(); // from Agent3.

		this.myIp = myIp;
		this.ip = ip;
		this.portNumber = portNumber;

		jobRunner =	new jobRunner(false);
		eventDevices = new registeredDeviceTable();
		lockChangeProcessor = new LockChangeProcessor(eventDevices);
		ioMonitor =	new ioMonitor3(false, lockChangeProcessor);
		notifierList = new EventNotifierList();
		processor = new EventProcessor(false);
		manager = new IftMessageManager4(connecttype);
		callbackData = new int[3];
		callbackData[0] = 0;
		callbackData[1]=	0;
		callbackData[2]=	350;
	}

	/**
	 * Builds a 68-byte logon request with the current job id and the argument 4. The own address
	 * is included only when sendIpFlag is set. Returns null if building the message throws.
	 */
	job createLogonJob()
	{
		job aJob = null;
		byte[] b;
		{
			String sendIpStr = null;
			if (sendIpFlag)
				sendIpStr = myIp;
			try
			{
				b = new byte[68];
				// No other request may take the id between the message and its job.
				synchronized (job.class)
				{
				((IftMessageManager4)manager).createLogonRequest(
					b,b.length,job.getId(),
					4,
					sendIpStr);
				aJob = new job(b,b.length);
				}
			}
			catch(IOException x)
			{
				aJob = null;
			}
		}

		return aJob;
	}

	// Registers or unregisters the device for events; returns 0 on success.
	synchronized int eventRegisterOrUnregister( job theJob,
		boolean typeRegister , // if false -> unregister
		Device device)
	{
		int	myId = 0;
		Method workingMethod;
		int rc = 0;
		byte[] messages = null;

		if ( device == null )
		{
			System.err.println
			("Agent::eventRegisterOrUnregister-Bad Device."+
			"(device="+device+")");
			rc = 5; // can't find devices.
		}
		else if ( (workingMethod = device.getWorkingMethod()) == null )
		{
			System.err.println("Agent::eventRegisterOrUnregister-Null method");
			rc = 5;
		}
		// done of checking devices
		else
		{
			myId = workingMethod.getDeviceId();
			try
			{
				messages = new byte[56];

				int requestId = job.getAndIncId();
				manager.createEventRegisterOrUnregister(
					messages,messages.length,typeRegister,
					myId, requestId);
				theJob.setMessage(messages);
				theJob.setRequestId(requestId);
				jobRunner.run(theJob);
				rc = theJob.status2Rc();

				if ( rc == 0 )
				{
					// parse the firstEventIndex
					int firstOldAgentEventIndex, sameId;
					messages = theJob.getOutput();
					if ( messages != null && // null pt
					((messages.length == 4 && !typeRegister)
					|| (messages.length == 24&&typeRegister)))
					{// parse
						sameId =
							IftMessageManager.getInt(messages,
							4,
							0);
						if ( sameId != myId )
						{
							rc = 6; //bad response
							System.err.println("agent::eventRegisteredOrUnregister-bad id");
						}
						else // is the same Id
						if ( typeRegister )
						{
							firstOldAgentEventIndex =
								IftMessageManager.getInt(
									messages,
									4,
									4);
							device.setFirstOldAgentEventIndex(
								firstOldAgentEventIndex);
							eventDevices.putRegisteredDevice(
								new Integer(myId),
								new registeredDevice(
									myId,firstOldAgentEventIndex,device));
							++lockedDeviceCount;
						}
						else // is the same Id, so delete
						{
							device.setFirstOldAgentEventIndex(-1);
							eventDevices.removeRegisteredDevice(
								new Integer(myId)
								);
							--lockedDeviceCount;
						}
					}
					else
					{
						rc = 6;//bad array size.
					}
				}
				// The output is cleared even when the request failed.
				theJob.setOutput(null);
			}
			catch(IOException x) { rc = 3; }
		}
		return rc; // communication.
	}
	/**
	 * Only the interrupt depends on monitor being present. The socket matching connecttype is
	 * closed in every case, and both socket fields are then set to null. A failure to close is
	 * only printed.
	 */
	void closeTCP()
	{
		//close TCP
		if ( monitor != null )
			if (monitor.isAlive())
				monitor.interrupt();
			try{
				if(connecttype==2)
				{
					if (sslSo != null)
						sslSo.close();
				}
				else{
					if (so != null)
						so.close();
				}
				sslSo = null;
				so = null;
				System.runFinalization();
				System.gc();
			}
			catch ( IOException ex )
			{
				System.err.println("Agent4::closeTCP-close ssl socket failed!");
			}
	}

	/**
	 * Returns the socket for the current connecttype, which is null before a connection is made
	 * and after closeTCP.
	 */
	public Socket getSocket()
	{
		if (connecttype == 2)
			return sslSo;
		return so;
	}

	/**
	 * Pass 1 connects over plain TCP and pass 2 over SSL. Each pass runs initializeComponent,
	 * logon, doAfterLogon and getController, and each step runs only if the one before returned 0.
	 * If pass 1 connects but its logon or doAfterLogon fails, the socket is closed and pass 2 is
	 * tried. Once getController runs, its rc is final.
	 */
	int startConnect()
	{
		int rc = 0;
		boolean isLogon = false;
		job aJob = new job();

		setError(1,0); // init error
		for (int i=1 ; i<=2 ; i++){
			rc = initializeComponent(i);
			if ( rc == 0 )
			{
				// to see if I can connect to the agent?
				rc = logon();
				if ( rc == 0 )
				{
					isLogon = true;

					// to get the controller information in order to setup devices.
					rc = doAfterLogon();
					if ( rc == 0 )
					{
						rc = getController(aJob);
						break;
					}
					else if(i==1)
						closeTCP();
				}
				else {
					if(i==1)
						closeTCP();
				}
			}
		}

		// On failure the error is recorded as (0, rc). If a logon had succeeded, the returned
		// value becomes sendLogoffMessage's result. The socket is closed in every failure case.
		if ( rc != 0 )
		{
			setError(0,rc);
			if ( isLogon )
			{
				rc = sendLogoffMessage();
			}
			closeTCP();
		}
		else
		{
			setError(2,0);
		}
		return rc;
	}

	/**
	 * connecttype is set before the socket is opened, so closeTCP and getSocket pick the matching
	 * socket. The same waitJobList is given to both jobRunner and ioMonitor. A timeout of 0 makes
	 * reads block with no limit. Only the monitor thread is started here, while
	 * lockChangeProcessorT waits for readOnlyLock. Any exception gives rc 3.
	 */
	int initializeComponent(int pass)
	{
		waitJobList l = new waitJobList();
		int rc = 0;
		try
		{
			if(pass==2)
			{
				connecttype=2;
				sslSo = initSSLSocket(ip, portNumber);
				sslSo.setSoTimeout(0);
				
				jobRunner.initialize(
					l,
					new BufferedOutputStream(sslSo.getOutputStream(),4096));
				ioMonitor.initialize(
					new BufferedInputStream(sslSo.getInputStream(),4096),
					l, notifierList);
			}
			else
			{
				connecttype=1;
				so = new Socket(ip, portNumber);
				so.setSoTimeout(0);
				
				jobRunner.initialize(
					l,
					new BufferedOutputStream(so.getOutputStream(),4096));
				ioMonitor.initialize(
					new BufferedInputStream
						(so.getInputStream(),4096),
						l, notifierList);
			}
			monitor = new Thread(ioMonitor,"ioMonitor");
			monitor.setDaemon(true);
			lockChangeProcessorT =
				new Thread(lockChangeProcessor,
					"LCN processor"
					);
			lockChangeProcessorT.setDaemon(true);

			monitor.start();
			System.out.println("test3");
		}
		catch (Exception accept) // any socket error.
		{
			rc = 3;
		}
		return rc;
	}
	/**
	 * The key password comes from the raidclass.keyPassword system property, with the constant as
	 * the default. If this returns null, the setSoTimeout call that follows throws, and
	 * initializeComponent's catch turns that into rc 3.
	 */
	private SSLSocket initSSLSocket(String ip,int portNumber){
		SSLSocket	socket = null;
		
		try{
			SSLContext sslCtx = createSSLContext(keyfile, System.getProperty("raidclass.keyPassword", password));
			socket = sslConnect(sslCtx,ip,portNumber);
		}
		catch(IOException e){
			e.printStackTrace();			
		}
		return socket;
	}
	/**
	 * Loads the root certificates, then the key file, then the randomness file, using the same
	 * password for the last two.
	 */
	private SSLContext createSSLContext(String keyfile, String password){
		SSLContext sslContext = new SSLContext();
		
		try{
			sslContext.loadRootCertificates(root);
			sslContext.loadEAYKeyFile(keyfile, password);
			sslContext.useRandomnessFile(random, password);
			
			return sslContext;
		}
		catch(Exception e){
			// IllegalStateException is unchecked, so it is caught by the catch (Exception) in
			// initializeComponent.
			throw new IllegalStateException(e.toString());
		}
	}
	public String toString()
	{
		return "Agent4";
	}
	/**
	 * Any exception from the socket constructor is printed, and null is returned in its place.
	 */
	public SSLSocket sslConnect(SSLContext sslCtx, String ip, int portNumber) throws IOException
	{
		SSLSocket socket = null;
		try{
			socket = new SSLSocket(sslCtx, ip, portNumber);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return socket;
	}
	/**
	 * Sends a 44-byte request for every controller's communication details, built with job.getId()
	 * and the argument 3072, then decodes the controller list. An IOException records error (3,
	 * 3), clears the output and returns 3.
	 */
	private int getController(job aJob)
	{
		int rc = 0;
		byte[] ba;

		aJob.setMessage(null); // new job
		try
		{
			ba = new byte[44];
			manager.createGetAllCommRequest(ba,ba.length,job.getId(),3072);
			aJob.setMessage(ba);
			aJob.getSetAndIncId();
			jobRunner.run(aJob);
			rc = aJob.status2Rc();
			// get response and free.
			if ( rc == 0 )
			{
				rc = readControllerList(aJob);
			}
			else ;
		}
		catch ( IOException accept )
		{
			setError(3,3);
			rc = 3;
			aJob.setOutput(null);
		}
		return rc;
	}
	/**
	 * Returns 7 when no output exists. The parser sorts the controllers' methods into three
	 * vectors and is given output.length/48 as the number of entries, so a 144-byte output gives
	 * 3. The output is released before the devices are created.
	 */
	private int readControllerList(job aJob)
	{
		byte[] output = aJob.getOutput();

		if ( output == null )
			return 7;
		Vector methodGroups[] = new Vector[3];
		for ( int j=0; j < methodGroups.length; ++j )
		{
			methodGroups[j]= new Vector();
		}
		try
		{
			// retrieves serial numbers and tid's from output
			manager.
				parseGetAllCommResponse(output,
					output.length,
					// This's for numbers of
					// subsystem.
					output.length
					/48,
					methodGroups);
			// create Devices
			aJob.setOutput(null);
			createController(methodGroups);
		}
		catch(IOException ie)
		{
			setError(3,3);
			aJob.setOutput(null);
			return 3;
		}
		// The job's status is returned once the response has been parsed.
		return aJob.status2Rc();
	}

	/**
	 * deviceManager is created only when there is at least one entry, with total/2+1 as its first
	 * argument, so 5 entries give 3. Groups 1 and 2 are added directly. Group 0 is added directly
	 * only when both other groups are empty, and otherwise goes through putAndCheck. This method
	 * always returns 0.
	 */
	private int createController(Vector tids[])
	{
		int total= tids[0].size() + tids[1].size() + tids[2].size();
		if ( total == 0)
			return 0;
		deviceManager = new deviceManager(total/2+1,this);
		if ( tids[1].size() != 0)
			deviceManager.put(tids[1]);
		if ( tids[2].size() != 0)
			deviceManager.put(tids[2]);
		if ( tids[0].size() != 0)
		{
			if ( tids[1].size() == 0 && tids[2].size() == 0)
				deviceManager.put(tids[0]);
			else
				deviceManager.putAndCheck(tids[0]);
		}
		return 0;
	}
}
