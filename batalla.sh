#!/usr/bin/env bash
# Compila Jorgito y lo pone a combatir en Robocode contra robots de ejemplo (src/robocode/battles/jorgito.battle).
# Sin argumentos, en la ventana de Robocode; con -nodisplay, sin ventana, y escribe la tabla de resultados.
set -e
cd "$(dirname "$0")"
mvn -q -B process-classes
# Java 17: Robocode necesita abrir sun.net.www.protocol.jar para cargar robots y sun.awt para arrancarlos con ventana
exec java --add-opens=java.base/sun.net.www.protocol.jar=ALL-UNNAMED --add-opens=java.desktop/sun.awt=ALL-UNNAMED \
    -DWORKINGDIRECTORY=target/robocode -jar /usr/share/java/robocode.jar -battle target/robocode/battles/jorgito.battle -nosound "$@"
