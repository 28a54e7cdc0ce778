# Stand-in for the remote config server: serves this folder (config.json) on loopback, where
# App.ConfigUrl points.
import functools
import http.server
import os

handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=os.path.dirname(os.path.abspath(__file__)))
http.server.ThreadingHTTPServer(("127.0.0.1", 18765), handler).serve_forever()
