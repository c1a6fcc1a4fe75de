/*
 * Holds the timing and connection details of a single network fetch as plain public fields, filled
 * in all at once by the only constructor. The sixteen long fields mark the start and end of each
 * phase, from the whole fetch down to DNS lookup, connecting, the secure handshake, and sending
 * and receiving headers and body. The strings and the flag describe the socket that was used. The
 * class does no arithmetic on these values, so any durations are left to the code that reads them.
 */
package com.meituan.h3;

import com.meituan.android.paladin.PaladinFacade;

public class H3Metrics {

    static {
        // Runs once, when the class is first initialized, passing a fixed id to
        // PaladinFacade.recordId before any instance exists.
        PaladinFacade.recordId(1074612353465778172L);
    }

    /**
     * Copies each argument into the field of the same name without checking it, so a null string
     * or out-of-order timestamps are stored as given. Callers must pass the longs in exactly this
     * phase order, because swapping two of them compiles without error.
     */
    public H3Metrics(long fetch_start_timestamp_,
                     long dns_start_timestamp_,
                     long dns_end_timestamp_,
                     long connect_start_timestamp_,
                     long secure_connect_start_timestamp_,
                     long secure_connect_end_timestamp_,
                     long connect_end_timestamp_,
                     long request_headers_start_timestamp_,
                     long request_headers_end_timestamp_,
                     long request_body_start_timestamp_,
                     long request_body_end_timestamp_,
                     long response_headers_start_timestamp_,
                     long response_headers_end_timestamp_,
                     long response_body_start_timestamp_,
                     long response_body_end_timestamp_,
                     long fetch_end_timestamp_,
                     String local_address_,
                     String local_port_,
                     String remote_address_,
                     String remote_port_,
                     String network_protocol_name_,
                     boolean is_reused_connection_) {
        this.fetch_start_timestamp_ = fetch_start_timestamp_;
        this.dns_start_timestamp_ = dns_start_timestamp_;
        this.dns_end_timestamp_ = dns_end_timestamp_;
        this.connect_start_timestamp_ = connect_start_timestamp_;
        this.secure_connect_start_timestamp_ = secure_connect_start_timestamp_;
        this.secure_connect_end_timestamp_ = secure_connect_end_timestamp_;
        this.connect_end_timestamp_ = connect_end_timestamp_;
        this.request_headers_start_timestamp_ = request_headers_start_timestamp_;
        this.request_headers_end_timestamp_ = request_headers_end_timestamp_;
        this.request_body_start_timestamp_ = request_body_start_timestamp_;
        this.request_body_end_timestamp_ = request_body_end_timestamp_;
        this.response_headers_start_timestamp_ = response_headers_start_timestamp_;
        this.response_headers_end_timestamp_ = response_headers_end_timestamp_;
        this.response_body_start_timestamp_ = response_body_start_timestamp_;
        this.response_body_end_timestamp_ = response_body_end_timestamp_;
        this.fetch_end_timestamp_ = fetch_end_timestamp_;
        this.local_address_ = local_address_;
        this.local_port_ = local_port_;
        this.remote_address_ = remote_address_;
        this.remote_port_ = remote_port_;
        this.network_protocol_name_ = network_protocol_name_;
        this.is_reused_connection_ = is_reused_connection_;
    }

    /**
     * The unit and clock of the timestamps are not set here; each field holds whatever value the
     * creator passed in.
     */
    public long fetch_start_timestamp_;
    public long dns_start_timestamp_;
    public long dns_end_timestamp_;
    public long connect_start_timestamp_;
    public long secure_connect_start_timestamp_;
    public long secure_connect_end_timestamp_;
    public long connect_end_timestamp_;
    public long request_headers_start_timestamp_;
    public long request_headers_end_timestamp_;
    public long request_body_start_timestamp_;
    public long request_body_end_timestamp_;
    public long response_headers_start_timestamp_;
    public long response_headers_end_timestamp_;
    public long response_body_start_timestamp_;
    public long response_body_end_timestamp_;
    public long fetch_end_timestamp_;
    /**
     * Ports are stored as strings rather than numbers, so any parsing is left to whoever reads
     * them.
     */
    public String local_address_;
    public String local_port_;
    public String remote_address_;
    public String remote_port_;
    public String network_protocol_name_;
    /**
     * Marks whether the fetch reused an existing connection.
     */
    public boolean is_reused_connection_;
}
