#!/bin/sh
# Stand-in for Tomcat's bin/shutdown.sh (the Tomcat of a Java Web Services Developer Pack): sends
# the shutdown command of conf/server.xml to bin/StandInTomcat.java.
DIR=`cd "\`dirname "$0"\`/.." && pwd`
JAVA=java
[ -n "$JAVA_HOME" ] && JAVA="$JAVA_HOME/bin/java"
exec "$JAVA" "$DIR/bin/StandInTomcat.java" stop "$DIR"
