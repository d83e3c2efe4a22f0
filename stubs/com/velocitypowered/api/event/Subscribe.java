// Stands in for Velocity's API.
package com.velocitypowered.api.event;

/**
 * No runtime retention here, unlike Velocity's.
 */
public @interface Subscribe {
}
