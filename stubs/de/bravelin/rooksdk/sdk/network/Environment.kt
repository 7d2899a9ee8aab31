// Stand-in for the rook SDK's server environments (outside code no registry serves). The rook server
// can't be had, so both point at this machine; the system property rooksdk.url sets the address.
package de.bravelin.rooksdk.sdk.network

enum class Environment(val baseUrl: String) {
    PRODUCTION(System.getProperty("rooksdk.url", "http://localhost/")),
    STAGING(System.getProperty("rooksdk.url", "http://localhost/") + "staging/")
}
