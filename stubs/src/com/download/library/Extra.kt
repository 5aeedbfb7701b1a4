// Stand-in for the AgentWeb Downloader's Extra (com.download.library): only passed along here.
package com.download.library

class Extra
