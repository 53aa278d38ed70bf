/*
 * Pairs an SSO type string with its URL; both are required and reassignable.
 */
package velvitro.reader.domain

data class SSO(var type: String, var url: String)
