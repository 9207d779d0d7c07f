/*
 * Keeps one receive and one send RabbitMQ connection for the logged-in user, each with one
 * channel, and rebuilds whichever is missing or closed. setupFactory has to run first, because
 * every connection comes from the factory it configures. Incoming messages arrive on a queue named
 * after common.userId and bound to the server_back exchange. Outgoing JSON objects wait in
 * sendQueue until sendQueueMessage drains them to the default exchange. Connection and channel
 * work runs on short-lived threads, so callers return before anything is open and must use the
 * get...IsOpen checks.
 */
package com.syverio.C_WebServicesTools.RabbitMQ;

import android.text.TextUtils;

import com.syverio.B_ApplicationClass.BaseApplication;
import com.syverio.Utils.ToolUtils.SPUtil;
import com.syverio.common;
import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.ShutdownSignalException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RabbitHandler {
	/**
	 * Created eagerly when the class loads; getInstance always returns this one object, so every
	 * caller shares its connections, channels and queue.
	 */
	private static RabbitHandler instance = new RabbitHandler();
	/**
	 * Used for both connections; only setupFactory sets its host, port, credentials and automatic
	 * recovery.
	 */
	ConnectionFactory factory = new ConnectionFactory();
	/**
	 * Swapped under the RabbitHandler lock when a new receive connection is opened; null until the
	 * first one exists and after closeConnection closes it.
	 */
	Connection receiveConnection = null;
	Connection sendConnection = null;
	/**
	 * Channel that consumes the user's queue; recreated from receiveConnection whenever it is
	 * found null or closed.
	 */
	Channel globalReceiveCh = null;
	Channel globalSendCh = null;
    /**
     * Lock-free concurrent queue, so callers can offer while the drain thread in sendQueueMessage
     * polls without extra locking.
     */
    Queue<JSONObject> sendQueue = new ConcurrentLinkedQueue<JSONObject>();

	public static RabbitHandler getInstance() {
		return instance;
	}

	/**
	 * Must run before initOrReConnConnection, since newConnection reads host and port from the
	 * factory. With automatic recovery on, the client library itself tries to reopen connections
	 * and channels after a network failure.
	 */
	public void setupFactory() {
		factory.setHost(common.TCPWebSite);
		factory.setPort(common.TCPPort);
		factory.setUsername("test");
		factory.setPassword("RABBITMQ_PASSWORD_PLACEHOLDER");
		factory.setAutomaticRecoveryEnabled(true);
	}

	/**
	 * Does nothing while common.userId is empty. For each direction it opens a whole new
	 * connection when the current one is null or closed; otherwise it only rebuilds the channel
	 * when that is null or closed. When both are open, nothing happens.
	 */
	public void initOrReConnConnection() {
		//初始化接收和发送连接
		if (!TextUtils.isEmpty(common.userId)) {
			//接收连接为空或失效时
			if (!getReceiveConnectIsOpen()) {
				// Stored received messages are deleted only when the receive connection has to be
				// recreated, not when only the channel is rebuilt.
				BaseApplication.getDaoSession()
						.getRQMessageModelDao().deleteAll();
				System.out.println(RabbitHandler.class.getSimpleName() + ": receiveConnection为空或失效");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Runs on a worker thread because newConnection blocks on the network.
							// The connection name includes common.userName.
							Connection newConn = factory.newConnection("stu_android_receConn:" + common.userName);
							Connection oldConn;
							// The swap happens under the instance lock, so overlapping reconnects
							// each take a consistent old value. The old connection is aborted
							// outside the lock, and abort does not throw, so the channel below is
							// still built.
							synchronized (RabbitHandler.this) {
								oldConn = receiveConnection;
								receiveConnection = newConn;
							}
							if (oldConn != null) {
								oldConn.abort();
							}
							System.out.println("common.TCPPort:"+common.TCPPort);
							// Called directly because this code already runs on the worker thread,
							// which means the channel is only built once the new connection is
							// stored.
							updateReceiveChannelWithoutThread();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (TimeoutException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else if (!getglobalReceiveChIsOpen()) {
				// The connection is usable, so only the channel is recreated.
				updateReceiveChannel();
			}
			
			//发送连接为空或失效时
			if (!getSendConnectIsOpen()) {
				System.out.println(RabbitHandler.class.getSimpleName() + ": sendConnection为空或失效");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// Same steps as the receive side, without clearing any stored data.
							Connection newConn = factory.newConnection("stu_android_sendConn:" + common.userName);
							Connection oldConn;
							synchronized (RabbitHandler.this) {
								oldConn = sendConnection;
								sendConnection = newConn;
							}
							if (oldConn != null) {
								oldConn.abort();
							}
							// Builds the send channel, announces the user and may restore the
							// teacher link.
							updateSendChannelWithoutThread();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (TimeoutException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else if (!getGlobalSendChIsOpen()) {
				// The connection is usable, so only the send channel is recreated.
				updateSendChannel();
			}
		}
	}

	/**
	 * Asynchronous wrapper. The worker repeats the userId check and also needs an open receive
	 * connection, so without one the call does nothing.
	 */
	public void updateReceiveChannel() {
		if (!TextUtils.isEmpty(common.userId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateReceiveChannelWithoutThread();
				}
			}).start();
		}
	}

	/**
	 * Each call creates a fresh channel and replaces globalReceiveCh; the previous channel is not
	 * closed here.
	 */
	private void updateReceiveChannelWithoutThread() {
		if (!TextUtils.isEmpty(common.userId)
				&& getReceiveConnectIsOpen()) {
			try {
				globalReceiveCh = receiveConnection.createChannel();
				// Durable direct exchange: a message reaches the queue only when its routing key
				// equals common.userId.
				globalReceiveCh.exchangeDeclare("server_back", "direct", true);
				// Non-durable, non-exclusive, not auto-deleted queue named by the user id.
				// Repeating the declare with the same arguments is accepted, so rebuilding the
				// channel reuses the same queue.
				globalReceiveCh.queueDeclare(common.userId, false, false,
						false, null);
				globalReceiveCh.queueBind(common.userId, "server_back",
						common.userId);
				// autoAck is false, so each delivery stays unacknowledged on the broker until it
				// is acked on this channel.
				globalReceiveCh.basicConsume(common.userId, false,
						new RabbitMessageListener(globalReceiveCh));
				System.out.println("receiveChannel组建完毕");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asynchronous wrapper for updateSendChannelWithoutThread, with the same userId precondition.
	 */
	public void updateSendChannel() {
		if (!TextUtils.isEmpty(common.userId)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateSendChannelWithoutThread();
				}
			}).start();
		}
	}

	/**
	 * Each call creates a fresh channel and replaces globalSendCh; the previous channel is not
	 * closed here.
	 */
	private void updateSendChannelWithoutThread() {
		if (!TextUtils.isEmpty(common.userId)
				&& getSendConnectIsOpen()) {
			try {
				globalSendCh = sendConnection.createChannel();
				globalSendCh.exchangeDeclare("default", "direct", true);
				// Announces the user with {"CMD":"hello","message":userId}. The message is
				// persistent (deliveryMode 2), and the broker drops it if it is not consumed
				// within 300000 ms, which is five minutes.
				globalSendCh.basicPublish("default", "default",
						new AMQP.BasicProperties.Builder().expiration("300000")
								.deliveryMode(2).build(),
						new JSONObject().put("CMD", "hello")
								.put("message", common.userId).toString().getBytes("UTF-8"));
				System.out.println("sendChannel组建完毕");
				
				// When no teacher link is active but a teacher id was saved, the id is restored
				// into common and a CMD "1" message is queued. The drain in sendQueueMessage later
				// sets its targetIds to that teacher.
				if (common.isConnectToTeacher==false&&!TextUtils.isEmpty(SPUtil
						.getStringValue("onClassTeacherId"))) 
				{
					common.onClassTeacherId = SPUtil.getStringValue("onClassTeacherId");
					try {
						JSONObject obj = new JSONObject();
						obj.put("CMD", "1");
						RabbitHandler.getInstance().sendMessage(obj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}	
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

   /**
    * Queues obj even when no connection is open, so it is kept until sendQueueMessage drains the
    * queue. Only when both the connection and the channel are open does this also start a
    * publishing thread.
    */
   public void sendMessage(JSONObject obj) {
           
        sendQueue.offer(obj);
        if (getSendConnectIsOpen()
                && getGlobalSendChIsOpen()) {
                new Thread(new Runnable() {
                @Override
                public void run() {
                       try {
                                 if (getGlobalSendChIsOpen()) {
                                     globalSendCh
                                                         .basicPublish(
                                                                                 "default",
                                                                                 "default",
                                                                                 new AMQP.BasicProperties.Builder()
                                                                                                     .expiration(
                                                                                                                             "300000")
                                                                                                     .deliveryMode(
                                                                                                                             2)
                                                                                                     .build(),
                                                                                 new JSONObject()
                                                                                                     .put("CMD",
                                                                                                                             "hello")
                                                                                                     .put("message",
                                                                                                                             common.userId)
                                                                                                     .toString()
                                                                                                     .getBytes(
                                                                                                                             "UTF-8"));

                                 }
                       } catch (IOException e) {
                                 e.printStackTrace();
                       } catch (JSONException e) {
                                 e.printStackTrace();
                       }
                }
         }).start();
		}
   }
   
        /**
         * synchronized, so two callers cannot both pass the check at the same moment; the drain
         * thread itself runs outside that lock. Nothing happens when either the connection or the
         * channel is closed, or when the queue is empty.
         */
        synchronized public void sendQueueMessage() throws IOException,
                     JSONException {
              if (getSendConnectIsOpen() && getGlobalSendChIsOpen()
                                && sendQueue.size() > 0) {
                            new Thread(new Runnable() {
                                      @Override
                                      public void run() {
                                                // Drains until poll returns null. Every message is
                                                // published with the same persistence and
                                                // five-minute expiry as the hello message.
                                                while (true) {
                                                          JSONObject sendobj = sendQueue.poll();
                                                          if (sendobj == null)
                                                                    break;
                                                          try {
                                                                    // userId, courseTimeId and UUID are always
                                                                    // overwritten. A message that goes back onto the
                                                                    // queue after a failure gets a new UUID on its next
                                                                    // attempt.
                                                                    sendobj.put("userId", common.userId);
                                                                    sendobj.put("courseTimeId",
                                                                                              common.courseTimeId);
                                                                    sendobj.put("UUID", UUID
                                                                                              .randomUUID().toString());
                                                                    // A message without targetIds goes to the current
                                                                    // teacher. For example, with onClassTeacherId "t1"
                                                                    // it becomes targetIds ["t1"].
                                                                    if (!sendobj.has("targetIds")) {
                                                                              sendobj.put("targetIds", new JSONArray().put(0,common.onClassTeacherId));
                                                                    }
             
                                                                    // Optional per-message delay in milliseconds, such
                                                                    // as delyMilli 500. It blocks this drain thread, so
                                                                    // every later message in the queue waits too.
                                                                    if (sendobj.has("delyMilli"))
                                                                              Thread.sleep(sendobj.optInt("delyMilli"));
                                                                    globalSendCh
                                                                                              .basicPublish(
                                                                                                                      "default",
                                                                                                                      "default",
                                                                                                                      new AMQP.BasicProperties.Builder()
                                                                                                                               .expiration(
                                                                                                                                                  "300000")
                                                                                                                               .deliveryMode(
                                                                                                                                                  2)
                                                                                                                               .build(),
                                                                                                                      sendobj.toString().getBytes(
                                                                                                                                                  "UTF-8"));
                                                                    System.out.println("default send message: "
                                                                                              + sendobj.toString());
                                                          } catch (JSONException e) {
                                                                e.printStackTrace();
                                                          } catch (UnsupportedEncodingException e) {
                                                                e.printStackTrace();
                                                          } catch (IOException e) {
                                                                    e.printStackTrace();
                                                                    sendQueue.offer(sendobj);
                                                                    break;
                                                          } catch (ShutdownSignalException e) {
                                                                    e.printStackTrace();
                                                                    sendQueue.offer(sendobj);
                                                                    break;
                                                          } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                          }
                                                }
                                      }
                            }).start();
              }
        }

	/**
	 * Runs on a worker thread. Only connections that are still open are closed and set to null.
	 * Closing a connection also closes its channels, so the channel open checks then return false.
	 */
	public void closeConnection() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (getReceiveConnectIsOpen()) {
					try {
						receiveConnection.close();
						receiveConnection = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (getSendConnectIsOpen()) {
					try {
						sendConnection.close();
						sendConnection = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * The four checks below treat null as closed, so they can be called before any connection
	 * exists.
	 */
	public boolean getSendConnectIsOpen() {
		return (sendConnection == null) ? false : sendConnection.isOpen();
	}

	public boolean getGlobalSendChIsOpen() {
		return (globalSendCh == null) ? false : globalSendCh.isOpen();
	}

	public boolean getReceiveConnectIsOpen() {
		return (receiveConnection == null) ? false : receiveConnection.isOpen();
	}

	public boolean getglobalReceiveChIsOpen() {
		return (globalReceiveCh == null) ? false : globalReceiveCh.isOpen();
	}
}
