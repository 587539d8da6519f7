/*
 * Holds the fields of an error reply whose message has en and th texts. A message string is parsed
 * as JSON when it can be, and otherwise the plain text is used for both.
 */
package com.talmevex.ticker.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorModel {
    private String error;
    private Message message;
    private String status;
    private int statusCode;

    public String getError() {
        return error;
    }

    public Message getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public void setMessage(String str) {
        try{
            // A string that is not a JSON object throws here, so plain text such as "Timeout"
            // becomes a Message with en and th both set to "Timeout".
            JSONObject jsonObject = new JSONObject(str);
            this.message = new Message(jsonObject);
        }
        catch(JSONException e){
           this.message = new Message(str, str);
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an ErrorModel, and its
     * constructors are package-private.
     */
    public class Message {
        private String en;
        private String th;

        Message(String en, String th) {
            this.en = en;
            this.th = th;
        }

        Message(JSONObject jsonObject) {
            // Each key is read in its own try, so a missing en still lets th be read; a missing
            // key leaves that field null and only prints the stack trace.
            try {
                this.en = jsonObject.getString("en");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                this.th = jsonObject.getString("th");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public String getEn() {
            return en;
        }

        public String getTh() {
            return th;
        }

        public void setEn(String en) {
            this.en = en;
        }

        public void setTh(String th) {
            this.th = th;
        }
    }
}
