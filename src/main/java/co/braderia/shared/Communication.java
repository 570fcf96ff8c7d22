/*
 * Keeps one shared TCP connection to a local port that carries an XML stream. connect opens the
 * socket and sets up a serializer for output and a pull parser for input. sendParcel writes
 * elements, and disconnect closes the stream and the socket.
 */
package co.braderia.shared;

import android.util.Xml;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class Communication
{
	static public Communication connection = new Communication();
	
	Socket		socket;
	boolean connected = false;
	
	public boolean isConnected()
	{
		return connected;
	}
	
	/**
	 * If any step fails, xi and xo are cleared and the socket is closed, so connected stays false
	 * and is returned.
	 */
	public boolean connect()
	{
		connected = false;
		socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress("127.0.0.1", 4025));
			
			xo = Xml.newSerializer();
			xo.setOutput(socket.getOutputStream(), "UTF-8");
			xo.startDocument("UTF-8", false);
			
			Thread threadRcv = new Thread(new Runnable()
			{
				public void run()
				{
				}
			}, "");
			threadRcv.start();
			xi = Xml.newPullParser();
			xi.setInput(socket.getInputStream(), "UTF-8");
			connected = true;
		} catch (Exception e)
		{
			xi = null;
			xo = null;
			try
			{
				socket.close();
			} catch (IOException ex)
			{
			}
		}
		return connected;
	}
	/**
	 * Always returns true and resets the state, even when closing the stream throws.
	 */
	public boolean disconnect()
	{
		try
		{
			if (connected && socket != null && !socket.isClosed())				
			{
				xo.endTag("", "stream");
				xo.endDocument();
				
				socket.getInputStream().close();
				socket.close();
			}
		} catch (Exception ex)
		{
			try
			{
				if (socket != null)
					socket.close();
			} catch (IOException e)
			{
			}
		}
		connected = false;
		socket = null;
		return true;
	}
	
	public boolean sendParcel(String method, XmlParcelable p) throws IOException
	{
		// Writes one empty element named by method; it needs a successful connect, since xo is
		// null otherwise.
		xo.startTag(null, method);
		xo.endTag(null, method);
		return true;
	}
	
	XmlSerializer xo;
	XmlPullParser xi;
	
	public class Methods
	{
		public static final String Connect = "Connect";
		public static final String Pull = "Pull";
		public static final String Push = "Push";
		public static final String Post = "Post";
		public static final String File = "File";
		public static final String Stream = "Stream";
	}

	public class Request
	{
		
	}
}
