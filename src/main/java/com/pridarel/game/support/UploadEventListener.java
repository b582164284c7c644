/*
 * Marker interface with no methods; UploadListener adds the callback.
 */
package com.pridarel.game.support;

import java.util.EventListener;

interface UploadEventListener extends EventListener
{
}
