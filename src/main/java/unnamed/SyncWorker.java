/*
 * Runs one full client-side sync over a single socket. It is a Runnable whose run method calls
 * connect, login, sendDeletions, sendProducts, receiveProducts, sendLogs, receiveLogs, sendProfile
 * and receiveProfile in that order, and stops at the first one that returns false. Every phase
 * writes serialized BinaryRecord messages to the session's dataOutput and reads replies from
 * dataInput: one type byte goes to MessageFactory.create, and the created message then reads its
 * own body from the stream. All shared state lives on the SyncScreen object: the socket and
 * streams, the debug flag and log, the sync window dates, and the statusLabel that each step fills
 * and hands to the ConnectionScreen. The last-sync time is written back to LogStore only when
 * every phase and the closing message succeed, and whatever was opened is closed in every case.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import mobi.melvivex.app.Kaloriyka;

/**
 * Holds no connection state itself. Everything it opens is stored on the session so that the
 * finally block in run can close it. Each private phase shows its own error before returning
 * false, so the caller only has to stop.
 */
public final class SyncWorker implements Runnable {
   /**
    * Receives every progress and error update through handleResult. The same statusLabel instance
    * from the session is passed each time, so the screen sees the field values it holds at the
    * moment of the call.
    */
   private ConnectionScreen statusScreen;
   /**
    * Shared per-run session. It holds the socket, the four streams, byteCount, the debug flag and
    * log text, and the lastSync, startTime and fullSync values that login sets and the send phases
    * read.
    */
   private final SyncScreen syncSession;

   public SyncWorker(SyncScreen syncSession, ConnectionScreen statusScreen) {
      this.syncSession = syncSession;
      this.statusScreen = statusScreen;
   }

   /**
    * First exchange after connect. It sends the stored credentials and device details, then
    * expects one ResponseMessage. It returns true for any code except 2, and copies the sync
    * window from the reply when that reply is a HandshakePacket.
    */
   private boolean login() {
      SyncMessage request = new SyncMessage();
      Record profile = LogStore.getInstance().getProfile();
      // The debug flag and the log text are reset on every run, so the log that run sends in the
      // closing message holds only this session's appendLog output.
      this.syncSession.debug = profile.isDebug();
      this.syncSession.log = "";
      String userName = profile.getLogin();
      String password = profile.getPassword();
      // Both values must be non-null and non-empty. Otherwise nothing is sent, and the final else
      // branch reports that a user name and password are required.
      if(userName != null && password != null && userName.length() != 0 && password.length() != 0) {
         request.user = userName;
         request.password = password;
         String platform;
         // System.getProperty returns null when the property is not defined, so a fixed
         // placeholder keeps the device string non-null.
         if((platform = System.getProperty("microedition.platform")) == null) {
            platform = "unknown";
         }

         String deviceInfo = platform + "(" + "Nokia" + "__" + "X2-01" + "__" + "ru" + ")";

         // The key and serial are optional extras. If either lookup throws, the exception is
         // swallowed and the plain platform string built above is sent. The assignment happens
         // only after the whole right-hand concatenation succeeds, so the string is never left
         // half-extended.
         try {
            deviceInfo = deviceInfo + ", DEV:" + AppUtils.deviceKey() + ", SERIAL:" + LogStore.getInstance().getConfig("registration");
         } catch (Exception e) {
            ;
         }

         request.deviceInfo = deviceInfo;
         request.appVersion = Kaloriyka.version;

         // The stored value is the decimal millisecond count that run writes after a successful
         // sync. For example, a config value of "42" sends 42, while an unparsable value, null
         // included, makes parseLong throw and sends 1.
         try {
            request.lastSync = Long.parseLong(LogStore.getInstance().getConfig("lastSync"));
         } catch (Exception e) {
            request.lastSync = 1L;
         }

         // A write failure here means the credentials never reached the server. The status
         // therefore includes the exception message, and the phase ends before any read.
         try {
            byte[] data = request.serialize();
            this.syncSession.dataOutput.write(data);
            this.syncSession.dataOutput.flush();
         } catch (Exception e) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Невозможно подключиться к серверу :" + e.getMessage());
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }

         BinaryRecord message;
         try {
            // Every reply starts with a single type byte. MessageFactory.create picks the message
            // class, and readFrom consumes the body, leaving the stream at the start of the next
            // message.
            byte type = this.syncSession.dataInput.readByte();
            (message = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
            // A reply of any other type is turned into an exception so that it shares the catch
            // below, which shows the same connection error with the exception's toString.
            if(!(message instanceof ResponseMessage)) {
               throw new Exception("Has been waiting for response, but got a " + message);
            }
         } catch (Exception e) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Невозможно подключиться к серверу : " + e.toString());
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }

         ResponseMessage response;
         // Only code 2 counts as a rejection, and the server's own text is shown as the error. Any
         // other code, for example 0 or 1, goes on to the success branch.
         if((response = (ResponseMessage)message).getCode() == 2) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText(response.getText());
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         } else {
            // The window for later phases comes only from a HandshakePacket: sessionId becomes the
            // lower bound lastSync, serverTime becomes startTime, and confirmed becomes fullSync.
            // A plain ResponseMessage leaves these session fields as they were.
            if(response instanceof HandshakePacket) {
               HandshakePacket handshake = (HandshakePacket)response;
               this.syncSession.lastSync = new Date(handshake.sessionId);
               this.syncSession.startTime = new Date(handshake.serverTime);
               this.syncSession.fullSync = handshake.confirmed;
            }

            // The success status shows the server's reply text until the next phase overwrites the
            // label.
            this.syncSession.statusLabel.setType(0);
            this.syncSession.statusLabel.setTitle("Обмен данными");
            this.syncSession.statusLabel.setText(response.getText());
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return true;
         }
      } else {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Необходимо указать имя пользователя и пароль");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }
   }

   /**
    * Sends each pending entry from LogStore's sync enumeration, one message per entry, and expects
    * a ResponseMessage with code 0 after each. The slots of confirmed entries are collected and
    * removed from the store in finally, whatever the outcome.
    */
   private boolean sendDeletions() {
      // Holds the slot numbers of the entries the server acknowledged. Only these are deleted
      // later, so an entry whose reply failed stays in the store.
      Vector confirmedIds = new Vector();
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Подготовка к отправке");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      LogStore store = LogStore.getInstance();

      if(this.syncSession.debug) {
         SyncScreen.appendLog(this.syncSession, "Try to init deletedSync cursor..\n");
      }

      // The cursor opened here is closed only in finally, which also runs after the early returns
      // inside the loop.
      store.startSyncEnumeration();
      int sentCount = 0;

      try {
         CacheRecord entry;
         while((entry = store.nextSyncEntry()) != null) {
            this.syncSession.statusLabel.setType(0);
            this.syncSession.statusLabel.setTitle("Обмен данными");
            // The progress text shows the count before it is incremented, so the first entry
            // displays 0.
            this.syncSession.statusLabel.setText("Отправляется продукт (" + sentCount + ")");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            ++sentCount;
            BinaryRecord request;
            // Kind 0 entries are sent as a PersistentItem with kind 1 and only the uniqueId. Every
            // other kind is sent as a JournalEntryMessage with action 1, where sendLogs uses
            // action 0 and fills in all the fields.
            if(entry.kind == 0) {
               PersistentItem item;
               (item = new PersistentItem()).kind = 1;
               item.uniqueId = entry.uniqueId;
               request = item;
            } else {
               JournalEntryMessage record;
               (record = new JournalEntryMessage()).action = (byte)1;
               record.uniqueId = entry.uniqueId;
               request = record;
            }

            try {
               byte[] data = request.serialize();
               this.syncSession.dataOutput.write(data);
               this.syncSession.dataOutput.flush();
            } catch (Exception e) {
               this.syncSession.statusLabel.setType(1);
               this.syncSession.statusLabel.setTitle("Ошибка");
               this.syncSession.statusLabel.setText("Ошибка передачи");
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
               return false;
            }

            try {
               byte type = this.syncSession.dataInput.readByte();
               BinaryRecord response;
               (response = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
               if(!(response instanceof ResponseMessage)) {
                  throw new Exception("Has been waiting for response, but got a " + request);
               }

               // Any non-zero code is a rejection here. This is stricter than login and
               // sendProfile, which reject only code 2.
               if(((ResponseMessage)response).getCode() != 0) {
                  throw new Exception("Bad response from server");
               }

               // The slot is recorded only after the server accepted this entry. If a later entry
               // fails, the method returns false, but the slots recorded before it are still
               // deleted in finally.
               confirmedIds.addElement(new Integer(entry.slot));
            } catch (Exception e) {
               this.syncSession.statusLabel.setType(1);
               this.syncSession.statusLabel.setTitle("Ошибка");
               this.syncSession.statusLabel.setText("Сообщение отвергнуто сервером");
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
               return false;
            }
         }

         return true;
      } finally {
         if(this.syncSession.debug) {
            SyncScreen.appendLog(this.syncSession, sentCount + " delete logs sent. Try to destroy cursor..\n");
         }

         // The enumeration is ended before any deletion, so the store is not changed while its
         // cursor is open. For example, with entries in slots 3, 5 and 8 where the reply for 8
         // fails, slots 3 and 5 are deleted and 8 is kept.
         store.endSyncEnumeration();

         // Deletes by slot number, in the order the server confirmed them.
         for(int index = 0; index < confirmedIds.size(); ++index) {
            store.deleteSyncEntry(((Integer)confirmedIds.elementAt(index)).intValue());
         }

         if(this.syncSession.debug) {
            SyncScreen.appendLog(this.syncSession, sentCount + "SyncLogs storage is clear\n");
         }
      }
   }

   /**
    * Liveness check used during long searches. It sends a PingPacket with code 0 and accepts only
    * a PongMessage in reply. Any other message, or an I/O failure, shows an error and returns
    * false, which ends the calling phase.
    */
   private boolean ping() {
      PingPacket ping = new PingPacket();
      ping.setCode((byte)0);

      try {
         byte[] data = ping.serialize();
         this.syncSession.dataOutput.write(data);
         this.syncSession.dataOutput.flush();
      } catch (Exception e) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Ошибка передачи");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }

      try {
         byte type = this.syncSession.dataInput.readByte();
         BinaryRecord response;
         (response = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
         if(!(response instanceof PongMessage)) {
            throw new Exception("Has been waiting for pong, but got a " + response);
         } else {
            return true;
         }
      } catch (Exception e) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Сообщение отвергнуто сервером");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }
   }

   /**
    * Walks the user product dictionary for entries matching the session window and sends each as a
    * PersistentItem. After a code 0 reply it marks the entry as synced at the current time.
    * Returns true once the search yields null.
    */
   private boolean sendProducts() {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Поиск измененных продуктов");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      // This is the same store that receiveProducts later imports the server's products into.
      ProductStore productStore = DatabaseRegistry.getInstance().getUserDictionary();
      if(this.syncSession.debug) {
         SyncScreen.appendLog(this.syncSession, "Init products cursor..\n");
      }

      // Numbered search steps 1 to 4 surround the cursor opening and each search call, so if the
      // device stalls, the screen shows which of these calls has not returned.
      this.showSearchStep(1);
      productStore.openEnumeration();
      this.showSearchStep(2);
      int sentCount = 0;

      if(this.syncSession.debug) {
         SyncScreen.appendLog(this.syncSession, "Geting products to send to server, fromdate: " + this.syncSession.lastSync + ", todate: " + this.syncSession.startTime + ", fullsync?: " + this.syncSession.fullSync + "\n");
      }

      try {
         // The outer loop exists only to resume after an AppException. Once a ping succeeds, the
         // search is retried on the same open enumeration, and only closeEnumeration in finally
         // ends it.
         while(true) {
            try {
               while(true) {
                  this.showSearchStep(3);
                  // The arguments are the session's lower and upper bounds and the fullSync flag
                  // set from the handshake, plus a constant 30000. A null result means nothing
                  // more matches and ends the phase with success.
                  FoodEntry entry = productStore.findInDateRange(this.syncSession.lastSync, this.syncSession.startTime, this.syncSession.fullSync, 30000);
                  this.showSearchStep(4);
                  if(entry == null) {
                     return true;
                  }

                  this.syncSession.statusLabel.setType(0);
                  this.syncSession.statusLabel.setTitle("Обмен данными");
                  this.syncSession.statusLabel.setText("Отправляется продукт (" + sentCount + ")");
                  this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                  this.statusScreen.handleResult(this.syncSession.statusLabel);
                  ++sentCount;
                  PersistentItem item = new PersistentItem();
                  item.name = entry.getName();
                  // Entries without a food reference are passed over: they are not sent and their
                  // sync time is not updated.
                  if(entry.getFoodRef() == null) {
                     continue;
                  }

                  // Only the reference's name is sent as the category, together with the nutrient
                  // values and the unit index copied field by field from the entry.
                  item.categoryName = entry.getFoodRef().name;
                  item.uniqueId = entry.getUniqueId();
                  item.calories = entry.getCalories();
                  item.protein = entry.getProtein();
                  item.fat = entry.getFat();
                  item.carbs = entry.getCarbs();
                  item.unitIndex = entry.getUnitIndex();

                  try {
                     byte[] data = item.serialize();
                     this.syncSession.dataOutput.write(data);
                     this.syncSession.dataOutput.flush();
                  } catch (Exception e) {
                     this.syncSession.statusLabel.setType(1);
                     this.syncSession.statusLabel.setTitle("Ошибка");
                     this.syncSession.statusLabel.setText("Ошибка передачи");
                     this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                     this.statusScreen.handleResult(this.syncSession.statusLabel);
                     return false;
                  }

                  try {
                     byte type = this.syncSession.dataInput.readByte();
                     BinaryRecord response;
                     (response = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
                     if(!(response instanceof ResponseMessage)) {
                        throw new Exception("Has been waiting for response, but got a " + item);
                     }

                     if(((ResponseMessage)response).getCode() != 0) {
                        throw new Exception("Bad response from server");
                     }

                     // The entry is marked and saved only after code 0, so a rejected product
                     // keeps its previous sync time in the store.
                     entry.setSyncedAt(new Date());
                     productStore.updateProduct(entry);
                  } catch (Exception e) {
                     this.syncSession.statusLabel.setType(1);
                     this.syncSession.statusLabel.setTitle("Ошибка");
                     this.syncSession.statusLabel.setText("Сообщение отвергнуто сервером");
                     this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                     this.statusScreen.handleResult(this.syncSession.statusLabel);
                     return false;
                  }
               }
            } catch (AppException e) {
               // ping the server, then resume the search
               if(!this.ping()) {
                  // A failed ping has already shown its own error status, so this phase just
                  // returns false and finally closes the cursor.
                  return false;
               }
            }
         }
      } finally {
         if(this.syncSession.debug) {
            SyncScreen.appendLog(this.syncSession, sentCount + " products sent. Closing cursor..\n");
         }

         // Runs on every exit path, including the early returns for send or reply failures and for
         // a failed ping.
         productStore.closeEnumeration();
      }
   }

   /**
    * Progress helper used only by sendProducts. The step number is added to the status text in
    * parentheses.
    */
   private void showSearchStep(int step) {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Поиск измененных продуктов (" + step + ")");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
   }

   /**
    * Pulls the server's products in batches. Each QueryPacket with requestId 0 asks for up to 10
    * items; the server streams PersistentItem messages and ends the batch with a ResponseMessage.
    * The batch is stored through importEntries before it is acknowledged.
    */
   private boolean receiveProducts() {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Получение продуктов");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      ProductStore productStore = DatabaseRegistry.getInstance().getUserDictionary();
      int receivedCount = 0;
      // Collects the items of the current batch. It is replaced by a fresh Vector after a full
      // batch, so each importEntries call gets only that batch's items.
      Vector received = new Vector();

      while(true) {
         QueryPacket query;
         (query = new QueryPacket()).requestId = 0;
         query.count = 10;

         try {
            byte[] data = query.serialize();
            this.syncSession.dataOutput.write(data);
            this.syncSession.dataOutput.flush();
         } catch (Exception e) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Неудалось отправить запрос на сервер");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }

         try {
            // Reads until the ResponseMessage that closes a batch. The break after it leaves this
            // loop, and the outer loop then sends the next query.
            while(true) {
               byte type = this.syncSession.dataInput.readByte();
               BinaryRecord message;
               (message = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
               if(message instanceof ResponseMessage) {
                  if(((ResponseMessage)message).getCode() != 0) {
                     throw new Exception("Bad server response was recieved " + ((ResponseMessage)message).getText());
                  }

                  // The batch size decides whether to ask again. For example, 10 items lead to
                  // another query, while 7 items mean this was the last batch. When the total is
                  // an exact multiple of 10, one extra query returns 0 items and then ends the
                  // phase.
                  int batchSize = received.size();

                  try {
                     // The record counts before and after the import are logged only in debug
                     // mode. An exception from the import ends the phase before this batch is
                     // acknowledged.
                     int countBefore = productStore.getRecordCount();
                     productStore.importEntries(received);
                     if(this.syncSession.debug) {
                        SyncScreen.appendLog(this.syncSession, "Products stored. Products count in storage: " + productStore.getRecordCount() + "(" + countBefore + ")");
                     }
                  } catch (Exception e) {
                     this.syncSession.statusLabel.setType(1);
                     this.syncSession.statusLabel.setTitle("Ошибка");
                     this.syncSession.statusLabel.setText("Неудалось сохранить полученные продукты");
                     this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                     this.statusScreen.handleResult(this.syncSession.statusLabel);
                     return false;
                  }

                  boolean lastBatch;
                  // The finally block sends the acknowledgement once lastBatch has been decided.
                  // If that write fails, its return false happens before lastBatch is checked.
                  try {
                     if(batchSize < 10) {
                        if(this.syncSession.debug) {
                           SyncScreen.appendLog(this.syncSession, "Received only " + received.size() + ", finishing product receiving\n");
                        }
                        lastBatch = true;
                     } else {
                        if(this.syncSession.debug) {
                           SyncScreen.appendLog(this.syncSession, "Received " + received.size() + " products. Requesting next..\n");
                        }

                        received = new Vector();
                        lastBatch = false;
                     }
                  } finally {
                     // every batch is acknowledged exactly once
                     ResponseMessage ack;
                     (ack = new ResponseMessage()).setCode((byte)0);
                     ack.setText("ok");

                     try {
                        byte[] data = ack.serialize();
                        this.syncSession.dataOutput.write(data);
                        this.syncSession.dataOutput.flush();
                     } catch (Exception e) {
                        this.syncSession.statusLabel.setType(1);
                        this.syncSession.statusLabel.setTitle("Ошибка");
                        this.syncSession.statusLabel.setText("Ошибка передачи");
                        this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                        this.statusScreen.handleResult(this.syncSession.statusLabel);
                        return false;
                     }
                  }

                  if(lastBatch) {
                     return true;
                  }
                  break;
               }

               // Items are buffered, not stored, until the closing ResponseMessage arrives, so a
               // batch that breaks off midway leaves the product store untouched.
               if(message instanceof PersistentItem) {
                  received.addElement(message);
                  ++receivedCount;
                  this.syncSession.statusLabel.setType(0);
                  this.syncSession.statusLabel.setTitle("Обмен данными");
                  this.syncSession.statusLabel.setText("Получение продуктов (" + receivedCount + ")");
                  this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                  this.statusScreen.handleResult(this.syncSession.statusLabel);
                  continue;
               }

               // A message that is neither a ResponseMessage nor a PersistentItem is shown on
               // screen and skipped, and reading continues. receiveLogs treats the same case as an
               // error.
               this.syncSession.statusLabel.setType(0);
               this.syncSession.statusLabel.setTitle("Обмен данными");
               this.syncSession.statusLabel.setText("Проигнорировано: " + message);
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
            }
         } catch (Exception e) {
            // Stream errors, and the exception thrown for a non-zero closing code, end up here.
            // The exception message is appended to the status text.
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден (" + e.getMessage() + ")");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }
      }
   }

   /**
    * Sends the LogStore journal entries that match the session window as JournalEntryMessage
    * records with action 0. It expects a code 0 reply for each, then saves the entry with a new
    * syncedDate.
    */
   private boolean sendLogs() {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Поиск изменений в журнале");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      LogStore store;
      (store = LogStore.getInstance()).startLogEnumeration();
      // The keep-alive timer starts when the enumeration is opened.
      long lastPingTime = System.currentTimeMillis();
      if(this.syncSession.debug) {
         SyncScreen.appendLog(this.syncSession, "Geting logs to send to server, fromdate: " + this.syncSession.lastSync + ", todate: " + this.syncSession.startTime + ", fullsync?: " + this.syncSession.fullSync + "\n");
      }

      int sentCount = 0;

      try {
         while(true) {
            try {
               BudgetRecord entry;
               // The loop ends with success when nextMatchingEntry returns null. The same window,
               // fullSync flag and constant 30000 are passed as in sendProducts.
               while((entry = store.nextMatchingEntry(this.syncSession.lastSync, this.syncSession.startTime, this.syncSession.fullSync, 30000)) != null) {
                  if(this.syncSession.debug) {
                     SyncScreen.appendLog(this.syncSession, "Send \'" + entry.uniqueId + "\', modified: " + entry.modifiedDate + ", synced: " + entry.syncedDate);
                  }

                  // keep the connection alive during long searches
                  if(System.currentTimeMillis() - lastPingTime > 30000L) {
                     // The timer is checked only when an entry is found. For example, with the
                     // last ping at time T and the next entry found at T plus 31000 milliseconds,
                     // a ping is sent first and the timer restarts; at T plus 20000, nothing extra
                     // is sent.
                     if(!this.ping()) {
                        return false;
                     }

                     lastPingTime = System.currentTimeMillis();
                  }

                  // Entries of kind 2 are passed over: they are not sent, not counted and not
                  // marked as synced.
                  if(entry.kind != 2) {
                     this.syncSession.statusLabel.setType(0);
                     this.syncSession.statusLabel.setTitle("Обмен данными");
                     this.syncSession.statusLabel.setText("Отправка журнала (" + sentCount + ")");
                     this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                     this.statusScreen.handleResult(this.syncSession.statusLabel);
                     ++sentCount;
                     JournalEntryMessage record;
                     (record = new JournalEntryMessage()).date = entry.date;
                     record.title = entry.title;
                     record.categoryName = entry.categoryName;
                     record.uniqueId = entry.uniqueId;
                     // A null label is sent as an empty string, while the other text fields are
                     // copied as they are.
                     record.label = entry.label == null ? "" : entry.label;
                     record.calories = entry.calories;
                     record.protein = entry.protein;
                     record.fat = entry.fat;
                     record.carbs = entry.carbs;
                     record.amount = entry.amount;
                     record.unitIndex = entry.unitIndex;
                     record.kind = entry.kind;
                     // Action 0 here contrasts with action 1 in sendDeletions, which sends only
                     // the uniqueId.
                     record.action = (byte)0;

                     try {
                        byte[] data = record.serialize();
                        this.syncSession.dataOutput.write(data);
                        this.syncSession.dataOutput.flush();
                     } catch (Exception e) {
                        this.syncSession.statusLabel.setType(1);
                        this.syncSession.statusLabel.setTitle("Ошибка");
                        this.syncSession.statusLabel.setText("Ошибка передачи");
                        this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                        this.statusScreen.handleResult(this.syncSession.statusLabel);
                        return false;
                     }

                     try {
                        byte type = this.syncSession.dataInput.readByte();
                        BinaryRecord response;
                        (response = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
                        if(!(response instanceof ResponseMessage)) {
                           throw new Exception("Has been waiting for response, but got a " + record);
                        }

                        if(((ResponseMessage)response).getCode() != 0) {
                           throw new Exception("Bad response from server");
                        }

                        // syncedDate is set and saved only after code 0, so a rejected entry keeps
                        // its previous syncedDate.
                        entry.syncedDate = new Date();
                        // keeps the modification time, so the record counts as synced
                        store.updateEntry(entry, true);
                     } catch (Exception e) {
                        this.syncSession.statusLabel.setType(1);
                        this.syncSession.statusLabel.setTitle("Ошибка");
                        this.syncSession.statusLabel.setText("Сообщение отвергнуто сервером");
                        this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                        this.statusScreen.handleResult(this.syncSession.statusLabel);
                        return false;
                     }
                  }
               }

               // Reached only when the search returns null. An AppException skips this return and
               // resumes through the catch below, which pings whether or not the timer has run
               // out.
               return true;
            } catch (AppException e) {
               // ping the server, then resume the search
               if(!this.ping()) {
                  // A failed ping ends the phase, and finally still ends the log enumeration.
                  return false;
               }
            }
         }
      } finally {
         // Runs on every exit, including the early returns inside the loop and after a failed
         // ping.
         store.endLogEnumeration();
      }
   }

   /**
    * Works like receiveProducts, but for the journal. It sends QueryPacket requestId 1, receives
    * batches of up to 10 JournalEntryMessage items, merges them with mergeEntries, and follows the
    * same rule: acknowledge each batch, and stop after a batch of fewer than 10.
    */
   private boolean receiveLogs() {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Получение журнала");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      LogStore store = LogStore.getInstance();
      int receivedCount = 0;
      Vector received = new Vector();

      while(true) {
         QueryPacket query;
         (query = new QueryPacket()).requestId = 1;
         query.count = 10;

         try {
            byte[] data = query.serialize();
            this.syncSession.dataOutput.write(data);
            this.syncSession.dataOutput.flush();
         } catch (Exception e) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }

         try {
            while(true) {
               byte type = this.syncSession.dataInput.readByte();
               BinaryRecord message;
               (message = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
               if(message instanceof ResponseMessage) {
                  if(((ResponseMessage)message).getCode() != 0) {
                     throw new Exception("Bad server response was recieved " + ((ResponseMessage)message).getText());
                  }

                  // For example, 10 journal records lead to a new query after the acknowledgement,
                  // while 4 lead to the acknowledgement and success.
                  int batchSize = received.size();

                  try {
                     // The counts are read from the singleton, giving before and after totals for
                     // the debug log around mergeEntries.
                     int countBefore = LogStore.getInstance().getEntryCount();
                     store.mergeEntries(received);
                     if(this.syncSession.debug) {
                        SyncScreen.appendLog(this.syncSession, "Logs stored. Logs count in storage: " + LogStore.getInstance().getEntryCount() + "(" + countBefore + ")");
                     }
                  } catch (Exception e) {
                     this.syncSession.statusLabel.setType(1);
                     this.syncSession.statusLabel.setTitle("Ошибка");
                     this.syncSession.statusLabel.setText("Неудалось сохранить полученный журнал");
                     this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                     this.statusScreen.handleResult(this.syncSession.statusLabel);
                     return false;
                  }

                  boolean lastBatch;
                  try {
                     if(batchSize < 10) {
                        if(this.syncSession.debug) {
                           SyncScreen.appendLog(this.syncSession, "Received only " + received.size() + ", finishing log receiving\n");
                        }
                        lastBatch = true;
                     } else {
                        if(this.syncSession.debug) {
                           SyncScreen.appendLog(this.syncSession, "Received " + received.size() + " logs. Requesting next..\n");
                        }

                        received = new Vector();
                        lastBatch = false;
                     }
                  } finally {
                     // every batch is acknowledged exactly once
                     ResponseMessage ack;
                     (ack = new ResponseMessage()).setCode((byte)0);
                     ack.setText("ok");

                     try {
                        byte[] data = ack.serialize();
                        this.syncSession.dataOutput.write(data);
                        this.syncSession.dataOutput.flush();
                     } catch (Exception e) {
                        this.syncSession.statusLabel.setType(1);
                        this.syncSession.statusLabel.setTitle("Ошибка");
                        this.syncSession.statusLabel.setText("Ошибка передачи");
                        this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
                        this.statusScreen.handleResult(this.syncSession.statusLabel);
                        return false;
                     }
                  }

                  if(lastBatch) {
                     return true;
                  }
                  break;
               }

               // Unlike receiveProducts, any message other than a closing ResponseMessage or a
               // JournalEntryMessage aborts the phase through the catch below, without storing the
               // partial batch.
               if(!(message instanceof JournalEntryMessage)) {
                  throw new Exception("Has been waiting for response, but got a " + message);
               }

               received.addElement(message);
               ++receivedCount;
               this.syncSession.statusLabel.setType(0);
               this.syncSession.statusLabel.setTitle("Обмен данными");
               this.syncSession.statusLabel.setText("Получение журнала (" + receivedCount + ")");
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
            }
         } catch (Exception e) {
            // The exception text is not shown here, so every failure in the read loop displays the
            // same message.
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }
      }
   }

   /**
    * Sends the local profile as one ProfileMessage and waits for a ResponseMessage. As in login,
    * only code 2 is a rejection, and any other code counts as success.
    */
   private boolean sendProfile() {
      ProfileMessage stats = new ProfileMessage();
      Record profile = LogStore.getInstance().getProfile();
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Обновление профиля");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      LogStore.getInstance();
      stats.weight = profile.getWeight();
      stats.height = profile.getHeight();
      stats.hips = profile.getHips();
      stats.waist = profile.getWaist();
      stats.chest = profile.getChest();
      stats.female = profile.isFemale();
      stats.meals = profile.getMeals();
      // The norm is sent negated, and receiveProfile negates it back, so a round trip keeps the
      // sign: a stored 2000 goes out as -2000, and a received -2000 is stored as 2000.
      stats.dailyNorm = -profile.getNorm();
      stats.activityIndex = profile.getActivityIndex();
      stats.birthDate = profile.getBirthDate();
      // The profile's own timestamp is sent. receiveProfile, by contrast, stores the current time
      // instead of the server's value.
      stats.timestamp = profile.getTimestamp();

      try {
         byte[] data = stats.serialize();
         this.syncSession.dataOutput.write(data);
         this.syncSession.dataOutput.flush();
      } catch (Exception e) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Ошибка передачи");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }

      BinaryRecord message;
      try {
         byte type = this.syncSession.dataInput.readByte();
         (message = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
         if(!(message instanceof ResponseMessage)) {
            throw new Exception("Has been waiting for response, but got a " + message);
         }
      } catch (Exception e) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }

      ResponseMessage response;
      // Code 2 shows a rejection title together with the server's text.
      if((response = (ResponseMessage)message).getCode() == 2) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Сообщение отвергнуто сервером");
         this.syncSession.statusLabel.setText(response.getText());
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Asks for the server's copy of the profile with a QueryPacket of requestId 12. When a
    * ProfileMessage comes back, it overwrites the local fields, saves the profile through
    * setProfile, and acknowledges with code 0 and text ok.
    */
   private boolean receiveProfile() {
      this.syncSession.statusLabel.setType(0);
      this.syncSession.statusLabel.setTitle("Обмен данными");
      this.syncSession.statusLabel.setText("Обновление профиля");
      this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
      this.statusScreen.handleResult(this.syncSession.statusLabel);
      QueryPacket query;
      (query = new QueryPacket()).requestId = 12;

      BinaryRecord message;
      // The write and the read share one try, so a failure on either side shows the same
      // incomplete-or-damaged-response status.
      try {
         byte[] data = query.serialize();
         this.syncSession.dataOutput.write(data);
         this.syncSession.dataOutput.flush();
         byte type = this.syncSession.dataInput.readByte();
         (message = MessageFactory.create(type)).readFrom(this.syncSession.dataInput);
      } catch (Exception e) {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }

      // Any other reply type, including a ResponseMessage, is treated as damaged and leaves the
      // local profile unchanged.
      if(message instanceof ProfileMessage) {
         ProfileMessage stats = (ProfileMessage)message;
         Record profile;
         (profile = LogStore.getInstance().getProfile()).setWeight(stats.weight);
         profile.setHeight(stats.height);
         profile.setHips(stats.hips);
         profile.setChest(stats.chest);
         profile.setWaist(stats.waist);
         profile.setFemale(stats.female);
         profile.setMeals(stats.meals);
         profile.setNorm(-stats.dailyNorm);
         profile.setActivityIndex(stats.activityIndex);
         profile.setBirthDate(stats.birthDate);
         // The local timestamp becomes the device's current time rather than the received
         // stats.timestamp.
         profile.setTimestamp(new Date());
         // The profile is saved before the acknowledgement is written, so if the acknowledgement
         // fails, the method returns false with the new values already stored.
         LogStore.getInstance().setProfile(profile);
         ResponseMessage ack;
         (ack = new ResponseMessage()).setCode((byte)0);
         ack.setText("ok");

         try {
            byte[] data = ack.serialize();
            this.syncSession.dataOutput.write(data);
            this.syncSession.dataOutput.flush();
            return true;
         } catch (Exception e) {
            this.syncSession.statusLabel.setType(1);
            this.syncSession.statusLabel.setTitle("Ошибка");
            this.syncSession.statusLabel.setText("Ошибка передачи");
            this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
            this.statusScreen.handleResult(this.syncSession.statusLabel);
            return false;
         }
      } else {
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Ответ сервера неполный или поврежден");
         this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }
   }

   /**
    * Opens the socket and builds the four streams that every later phase uses. Each is stored on
    * the session as soon as it exists, so run can close whatever was opened even if a later step
    * here throws.
    */
   private boolean connect() {
      try {
         String host = "sync-server.example";
         this.syncSession.statusLabel.setText("соединяюсь с " + host);
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         String url = "socket://" + host + ":" + 1976;
         // The third argument asks the connection to throw timeout exceptions, per the
         // Connector.open contract.
         this.syncSession.socket = (SocketConnection)Connector.open(url, Connector.READ_WRITE, true);

         try {
            // Setting options is best effort. If the device rejects one, the rest of this block is
            // skipped and the connection is still used.
            this.syncSession.socket.setSocketOption(SocketConnection.DELAY, 1);
            this.syncSession.socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
            this.syncSession.socket.setSocketOption(SocketConnection.LINGER, 1);
            this.syncSession.socket.setSocketOption(SocketConnection.RCVBUF, 256);
            this.syncSession.socket.setSocketOption(SocketConnection.SNDBUF, 256);
         } catch (Exception e) {
            ;
         }

         // The raw socket streams are wrapped in classes that also hold the session, and the Data
         // streams are layered over those wrappers, so all protocol reads and writes pass through
         // them.
         this.syncSession.inputStream = new CancellableInputStream(this.syncSession, this.syncSession.socket.openInputStream());
         this.syncSession.outputStream = new CancelableCountingStream(this.syncSession, this.syncSession.socket.openOutputStream());
         this.syncSession.dataInput = new DataInputStream(this.syncSession.inputStream);
         this.syncSession.dataOutput = new DataOutputStream(this.syncSession.outputStream);
         return true;
      } catch (Exception e) {
         // Unlike the other error paths, this one does not update byteCount before reporting.
         this.syncSession.statusLabel.setType(1);
         this.syncSession.statusLabel.setTitle("Ошибка");
         this.syncSession.statusLabel.setText("Невозможно подключиться к серверу : " + e.toString());
         this.statusScreen.handleResult(this.syncSession.statusLabel);
         return false;
      }
   }

   /**
    * Entry point for the worker thread. The && chain runs left to right and stops at the first
    * false, so no phase runs after an earlier one has reported a failure.
    */
   public final void run() {
      try {
         if(this.connect() && this.login() && this.sendDeletions() && this.sendProducts() && this.receiveProducts() && this.sendLogs() && this.receiveLogs() && this.sendProfile() && this.receiveProfile()) {
            PacketSerializer completeMessage;
            (completeMessage = new PacketSerializer()).setText("ok");
            if(this.syncSession.debug) {
               completeMessage.setText("device debug:\n" + this.syncSession.log);
            }

            completeMessage.setCode((byte)0);

            try {
               byte[] data = completeMessage.serialize();
               this.syncSession.dataOutput.write(data);
               this.syncSession.dataOutput.flush();
               // lastSync is saved only after the closing message has been flushed, using the
               // session's startTime. If any phase fails, the old value stays, and the next login
               // sends it again.
               LogStore.getInstance().setConfig("lastSync", Long.toString(this.syncSession.startTime.getTime()));
               // Type 2 appears only here, for the completed status, while errors use 1 and
               // progress uses 0.
               this.syncSession.statusLabel.setType(2);
               this.syncSession.statusLabel.setTitle("Завершено");
               this.syncSession.statusLabel.setText("Синхронизация прошла успешно");
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
            } catch (Exception e) {
               this.syncSession.statusLabel.setType(1);
               this.syncSession.statusLabel.setTitle("Ошибка");
               this.syncSession.statusLabel.setText("Ошибка");
               this.syncSession.statusLabel.setByteCount(this.syncSession.byteCount);
               this.statusScreen.handleResult(this.syncSession.statusLabel);
            }
         }
      } finally {
         // Cleanup runs whatever happened above. Each close has its own try, so one failure does
         // not skip the rest, and the null checks cover a connect that failed before a stream
         // existed. The Data streams are closed before the wrappers under them, and the socket
         // last.
         if(this.syncSession.dataInput != null) {
            try {
               this.syncSession.dataInput.close();
            } catch (Exception e) {
               ;
            }
         }

         if(this.syncSession.dataOutput != null) {
            try {
               this.syncSession.dataOutput.close();
            } catch (IOException e) {
               ;
            }
         }

         if(this.syncSession.inputStream != null) {
            try {
               this.syncSession.inputStream.close();
            } catch (IOException e) {
               ;
            }
         }

         if(this.syncSession.outputStream != null) {
            try {
               this.syncSession.outputStream.close();
            } catch (IOException e) {
               ;
            }
         }

         if(this.syncSession.socket != null) {
            try {
               this.syncSession.socket.close();
            } catch (IOException e) {
               ;
            }
         }
      }
   }
}
