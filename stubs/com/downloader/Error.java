// Stand-in for PRDownloader's Error (not served here): what onError is given. See README, "Stand-
// ins".
package com.downloader;

/**
 * Carries nothing; PRDownloader's Error reports isServerError and isConnectionError.
 */
public class Error {
}
