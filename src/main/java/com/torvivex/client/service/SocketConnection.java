/*
 * Holds one TCP connection to a fixed server and hands its data streams to threads one at a time.
 * Each stream sits in a slot guarded by its own lock: pop waits until the slot is filled, takes
 * the stream and empties the slot, and push puts a stream back and wakes one waiting thread.
 * Connecting fills both slots, so a popped stream must be pushed back before another pop of the
 * same kind can return.
 */
package com.torvivex.client.service;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public class SocketConnection {
	public static final String SERVERIP = "203.0.113.167";
	public static final int SERVERPORT = 7900;
	private Socket socket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private DataInputStream dataInputStream = null;
	private DataOutputStream dataOutputStream = null;
	/**
	 * These zero-length arrays serve only as monitors, one for the output slot and one for the
	 * input slot, so readers and writers do not block each other.
	 */
	private byte[] request_lock = new byte[0];
	private byte[] receive_lock = new byte[0];

	/**
	 * Connects at once, so a failed lookup or connect throws out of the constructor.
	 */
	public SocketConnection() throws IOException {
		newConnect();
	}

	public void newConnect() throws IOException {
		try {
			InetAddress serverAddr = InetAddress.getByName(SERVERIP);
			socket = new Socket(serverAddr, SERVERPORT);

			// send
			outputStream = socket.getOutputStream();
			// receive
			inputStream = socket.getInputStream();

			dataInputStream = new DataInputStream(inputStream);
			dataOutputStream = new DataOutputStream(outputStream);
		} catch (UnknownHostException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Each close is tried on its own and its IOException is dropped, so one failure does not stop
	 * the rest.
	 */
	public void close() {
		try {
			if (socket != null && !socket.isClosed()) {
				socket.close();
			}
		} catch (IOException e) {
		}
		try {
			if (outputStream != null)
				outputStream.close();
		} catch (IOException e) {
		}
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {
		}
	}

	public boolean isClosed() {
		// A connection that was never opened counts as closed.
		return socket == null ? true : socket.isClosed();
	}

	public Socket getSocket() {
		return socket;
	}

	// 获得数据输入流, 数据来源为Socket输入流
	public DataInputStream popDataInputStream() {

		synchronized (receive_lock) {
			while (dataInputStream == null) {
				try {
					// An interrupt does not end the wait; the loop checks the slot again.
					receive_lock.wait();
				} catch (InterruptedException ex) {
				}
			}
			DataInputStream is = dataInputStream;
			dataInputStream = null;
			return is;
		}
	}

	// 填充数据了输入流中, 数据来源为Socket 输入流
	public void push(DataInputStream stream) {

		synchronized (receive_lock) {
			dataInputStream = stream;
			receive_lock.notify();
		}
	}

	public DataOutputStream popDataOutputStream() {

		synchronized (request_lock) {
			while (dataOutputStream == null) {
				try {
					request_lock.wait();
				} catch (InterruptedException ex) {
				}
			}
			DataOutputStream os = dataOutputStream;
			dataOutputStream = null;
			return os;
		}
	}

	public void push(DataOutputStream stream) {

		synchronized (request_lock) {
			dataOutputStream = stream;
			request_lock.notify();
		}
	}
}
