package com.belbetra.kclan.ktmc;

/**
 * The user's verdict on an event (auditEvent); the answer arrives through OnAuditResult.
 */
public class CldAuditEventInfo {
}
