// Stand-in for the rook SDK's server environments (outside code no registry serves). The rook server
// can't be had, so both point at this machine.
package de.bravelin.rooksdk.sdk.network

enum class Environment(val baseUrl: String) {
    PRODUCTION("http://localhost/"),
    STAGING("http://localhost/staging/")
}
