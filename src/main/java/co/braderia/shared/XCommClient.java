/*
 * Sets up a process-wide client for an XML exchange over a TCP socket. getInstance lazily creates
 * the single instance and setInstance replaces it. XConnection.init opens the socket, attaches a
 * UTF-8 pull parser to its input and a serializer to its output, and opens a Stream element that
 * encloses the session. XCommand and its subclasses carry one message's type, action, sequence
 * numbers and callback, while MessageTypes and Commands hold the names used for them.
 */
package co.braderia.shared;

import android.os.Handler;
import android.util.Xml;

import co.braderia.model.User;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class XCommClient
{
	/**
	 * Adds nothing to Handler.Callback, so results arrive through its handleMessage(Message).
	 */
	public interface XResponeCallback extends Handler.Callback   {
	}
	
    static XCommClient _instance = null;
    
	public class Commands {
		public static final String Action  = "Action";
		public static final String File 	= "File";
		public static final String Connect = "Connect";
		public static final String Login   = "Login";
	}

	public class MessageTypes {
		public static final String Stream = "Stream";
		public static final String Post  = "Post";
		public static final String PostResp = "PostResp";
		public static final String Pull  = "Pull";
		public static final String PullResp  = "PullResp";
		public static final String Cache  = "Cache";
		public static final String Push  = "Push";
		public static final String PushConfirm = "PushConfirm";
		public static final String CRLF = "\r\n";
		public static final String File = "File";
		public static final String XmlDecl = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	}
		
	HashMap<String, XCommand>mCommands = new HashMap<String, XCommand>();
	/**
	 * Runs networkProc once it is started.
	 */
	Thread mNetworking = new Thread(new Runnable() {
		public void run() {
			networkProc();
		}});
	XConnection mConn  = new XConnection();
	XConnection mConn2 = new XConnection();	
	/**
	 * All bits set is -1 as a long, so the first increment in connect makes the counter 0.
	 */
	protected long mCN = 0xFFFFFFFFFFFFFFFFl, mSN = 0xFFFFFFFFFFFFFFFFl;
	
	/**
	 * Replaces the shared instance; passing null makes the next getInstance create a fresh one.
	 */
	public static XCommClient setInstance(XCommClient inst)
	{
		_instance = inst;
		return getInstance();
	}
	
	/**
	 * Creates the instance on first use and returns that same one afterwards unless setInstance
	 * replaces it.
	 */
	public static XCommClient getInstance()
	{
		if(_instance == null)
			_instance = new XCommClient();
		
		return _instance;
	}
	
	public static boolean connect(String ServerAddr, String TruckID, User user, XResponeCallback resp)
	{
		XCommClient xcom = XCommClient.getInstance();
		// Advances the client counter once per call on the shared instance.
		xcom.mCN++;
		Xml.newSerializer();
		
		return true;
	}
	
	public boolean uploadPhoto(XResponeCallback result)
	{
		
		return false;
	}
	
	protected void networkProc()
	{		
		if(mConn.init()) {
			
		}
		
		// Clears the thread field once init has returned, whatever its result.
		mNetworking = null;
	}

	public class XConnection {
		public SocketAddress mServer = new InetSocketAddress("192.168.2.201", 4096);
		public String Address = "192.168.2.201:4096";
		public Socket mSocket;		
		public XmlSerializer mSend;
		public XmlPullParser mRecv;
	    InputStream mInputStream;
	    OutputStream mOutputStream;
		
		
		public synchronized boolean isConnected()
		{
			// Socket.isConnected stays true after close, so this reports true for any socket that
			// once connected until init replaces it.
			return ((mSocket != null) && mSocket.isConnected());
		}
		
		public boolean init()
		{									
			// Closes any earlier socket first, so calling init again replaces the connection.
			close();
			mSocket = new Socket();
			// Any failure in connecting or stream setup is swallowed; the return value below is
			// the only sign of it.
			try {
				mSocket.connect(mServer);								
				mRecv = Xml.newPullParser();
				mInputStream = mSocket.getInputStream();
				mRecv.setInput(mInputStream, "UTF-8");
				
				mOutputStream = mSocket.getOutputStream();
				mSend = Xml.newSerializer();
				mSend.setOutput(mOutputStream, "UTF-8");
				// Writes the XML declaration and opens the Stream element, which stays open for
				// the rest of the session.
				mSend.startDocument("UTF-8", true);
				mSend.startTag(null, MessageTypes.Stream);				
			}			
			catch(Exception e) {
			
			};
			
			// False when connect failed, since a Socket that never connected reports not
			// connected.
			return mSocket.isConnected();
		}
		
		public void close()
		{
			// Close errors are ignored, and mSocket keeps pointing at the closed socket until init
			// replaces it.
			if(mSocket != null) {
				try {
					mSocket.close();
				}
				catch(Exception e) {}
			}			
		}
		
		public boolean post(XCommand cmd)
		{
			return true;			
		}		
	}
	
	/**
	 * One message: its type from MessageTypes, action, method and path, sequence numbers as
	 * strings, the callback for the reply, and the flags bResponsed and mServerPush.
	 */
	public class XCommand 
	{
		public String mMessageTypes;
		public String mAction;
		public String mMethod;
		public String mSN, mCN;
		public String mPath;
		public Handler.Callback callback;
		public boolean bResponsed;
		public boolean mServerPush;
	}
	
	public class ConnectCommand extends XCommand 
	{
	
	}
	
	public class LoginCommand extends XCommand 
	{

	}
	
	public class FileCommand extends XCommand
	{
		/**
		 * Raw file bytes carried by a file message.
		 */
		public byte Content[];
	}

	public class ReportLocation extends XCommand 
	{
		
	}
		
}
