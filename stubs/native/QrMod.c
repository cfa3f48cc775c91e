/*
 * Stand-in for Tencent's native QR decoder library QrMod. QbarDaemon loads it by name; the
 * decoding that the real library does natively is done in Java by the QbarNative stand-in, so
 * this library holds no code. scripts/android-prepare.sh builds it for the machine's own
 * architecture into target/native.
 */
