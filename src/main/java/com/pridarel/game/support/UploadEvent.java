/*
 * Result of one upload: a success flag and the reply or error text. The text is also the
 * EventObject source, so a null message makes construction throw.
 */
package com.pridarel.game.support;

import java.util.EventObject;

class UploadEvent extends EventObject {

    private boolean success;
    private String message;

    public UploadEvent(boolean success, String message) {
        super(message);
        this.success=success;
        this.message =message;
    }

    public String getMessage(){
        return this.message;
    }

    public boolean getSuccess() {
        return this.success;
    }
}
