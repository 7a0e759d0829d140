/*
 * Same body as ReleaseEccResp: a status byte and a 20-byte account, with the same service ID and
 * length.
 */
package com.e9.doors.call.bean;

public class ReleaseResp extends ReleaseEccResp {
}
