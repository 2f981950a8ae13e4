#!/bin/sh
# Stand-in for Tomcat's bin/startup.sh (the Tomcat of a Java Web Services Developer Pack): starts
# bin/StandInTomcat.java in the background (log in logs/catalina.out) and returns once it listens.
DIR=`cd "\`dirname "$0"\`/.." && pwd`
JAVA=java
[ -n "$JAVA_HOME" ] && JAVA="$JAVA_HOME/bin/java"
mkdir -p "$DIR/logs"
rm -f "$DIR/logs/started"
nohup "$JAVA" "$DIR/bin/StandInTomcat.java" start "$DIR" >> "$DIR/logs/catalina.out" 2>&1 < /dev/null &
PID=$!
while [ ! -f "$DIR/logs/started" ]; do
	if ! kill -0 $PID 2> /dev/null; then
		echo "Tomcat could not be started:" >&2
		tail -5 "$DIR/logs/catalina.out" >&2
		exit 1
	fi
	sleep 1
done
echo "Tomcat started on port `cat "$DIR/logs/started"` (stand-in, log: $DIR/logs/catalina.out)."
