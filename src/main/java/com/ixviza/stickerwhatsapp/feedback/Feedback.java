/*
 * Response body of the feedback POST, carrying a message and a status flag.
 */
package com.ixviza.stickerwhatsapp.feedback;

public class Feedback {

    public String message;
    public boolean status;

    public String getMessage() {
        return message;
    }

    public boolean getStatus() {
        return status;
    }

}
