/* Stand-in for a network library's error source, which DispatchFunction kind 2 reports. */
package network

interface ErrorSource
